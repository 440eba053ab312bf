/*
 * Integer result codes for login and token refresh, plus an app id and a boolean flag, shared as
 * interface constants.
 */
package com.base.lib.config;

/**
 * 参数常量
 */

public interface Constants {

    /**
     * im配置的app_id
     */
    int IM_SDK_APP_ID = 0;
    /**
     * 登录成功
     */
    int CODE_LOGIN_SUCCESS = 6000;
    /**
     * 登录失败
     */
    int CODE_LOGIN_FAILED = 6001;
    /**
     * 登录取消
     */
    int CODE_LOGIN_CANCELD = 6002;

    /**
     * 刷新Token
     */
    int FETCH_TOKEN_SUCCESS = 2000;

    int VERIFY_CONSISTENT = 9000;

    boolean IS_FORMAL = true;

}
