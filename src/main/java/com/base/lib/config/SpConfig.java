/*
 * The SharedPreferences file name and the keys for token, user, config, search history, drafts, a
 * dialog flag, and chat time and date.
 */
package com.base.lib.config;

/**
 * SharedPreferences配置
 */

public interface SpConfig {

    /**
     * SharedPreferences文件名
     */
    String SP_NAME = "TFAppConfig";
    /**
     * Token
     */
    String TOKEN = "tf_token";

    String USER = "tf_user";

    String CONFIG = "tf_config";

    /**
     * 搜索历史
     */
    String SEARCH_HISTORY = "search_history";


    String DRAFT_IMAGE = "draft_image";//草稿箱

    String SHOW_DIALOG = "show_dialog";//展示弹窗

    String CHAT_TIME = "chat_time";//聊天日期显示时间
    String CHAT_DATE = "chat_date";//聊天日期显示时间
}
