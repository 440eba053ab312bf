/*
 * Static helpers that keep server setting entries and area lists as Gson JSON in preferences and
 * read them back, open agreement pages by numeric type, ask for missing runtime permissions, and
 * convert between px and dp. Settings live under "tf_config" and are re-parsed on every
 * getConfigByKey call, while areas live under AREA_CONFIG together with a time string. Each save
 * replaces the whole stored value, and the getters return null until a save has happened.
 */
package com.mivalio.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.base.lib.model.AreaConfigEntity;
import com.base.lib.model.AreasEntity;
import com.base.lib.model.SettingConfig;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.utils.ActionUtils;
import com.base.lib.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SettingConfigUtils {

    public static final String CUSTOMER_SERVICE_URL = "customer_service_url";// 在线客服
    public static final String LOTTERY_WINNING_RATE = "lottery_winning_rate";// 中奖率
    public static final String ANNUAL_VIP_MONEY = "annual_vip_money";// 年费VIP费用
    public static final String ANNUAL_VIP_OLD_REDUCE = "annual_vip_old_reduce";// 年费VIP老用户优惠费用
    public static final String ANNUAL_VIP_NEW_REDUCE = "annual_vip_new_reduce";// 年费VIP新用户优惠费用

    public static final String AREA_CONFIG = "tf_area_config";// 地址配置


    /**
     * 保存配置
     */
    public static void saveSettingConfig(Context context, List<SettingConfigEntity> list) {
        // The whole previous value under "tf_config" is overwritten, so passing a partial list
        // drops every key that is not in it.
        SettingConfig settingConfig = new SettingConfig();
        settingConfig.setConfig(list);
        Gson gson = new Gson();
        PreferencesUtils.setString(context, "tf_config", gson.toJson(settingConfig));
    }

    /**
     * 从SP中保存的系统配置里按 key 获取配置项
     */
    public static SettingConfigEntity getConfigByKey(Context context, String key) {
        // Missing or empty JSON yields null before Gson runs; otherwise the whole stored list is
        // parsed again on each call.
        String json = PreferencesUtils.getString(context, "tf_config");
        if (com.base.lib.utils.StringUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        SettingConfig settingConfig = gson.fromJson(json, SettingConfig.class);
        List<SettingConfigEntity> list = settingConfig.getConfig();
        if (list != null && list.size() > 0) {
            // Returns the first entry whose key matches; a null or empty list, or no match, falls
            // through to null.
            for (SettingConfigEntity entity : list) {
                if (entity.getKey().equals(key)) {
                    return entity;
                }
            }
        }
        return null;
    }


    /**
     * 保存城市
     */
    public static void saveAreaConfig(Context context, String time, List<AreasEntity.DataBean> list) {
        AreaConfigEntity entity = new AreaConfigEntity();
        entity.setAreasList(list);
        entity.setTime(time);
        Gson gson = new Gson();
        PreferencesUtils.setString(context, AREA_CONFIG, gson.toJson(entity));
    }

    /**
     * 获取城市配置
     */
    public static AreaConfigEntity getAreaConfig(Context context) {
        String json = PreferencesUtils.getString(context, AREA_CONFIG);
        if (com.base.lib.utils.StringUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, AreaConfigEntity.class);
    }

    /**
     * 协议，未知类型不做处理
     */
    public static void agreement(Context context, int type) {
        // Only types 3, 5, 6, 7 and 8 get a title and open the web page; any other value returns
        // before anything is loaded.
        String agreement = "http://api.pets.example/agreement?type=" + type;
        String title = "";
        switch (type) {
            case 5:
                title = "会员卡服务说明";
                break;
            case 6:
                title = "功能介绍";
                break;
            case 7:
                title = "用户协议";
                break;
            case 3:
                title = "提现规则";
                break;
            case 8:
                title = "隐私条款";
                break;
            default:
                return;
        }
        ActionUtils.loadWeb(context, agreement, title);
    }

    /**
     * Requests only the permissions not yet granted, with request code 1, so the result arrives in
     * the activity's onRequestPermissionsResult under that code; returns false when a request was
     * made and true when everything was already granted or the array is empty.
     */
    public static boolean DetectingAddressPermissions(Activity activity, String[] permissions) {
        List<String> permissionList = new ArrayList<String>();
        permissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permissions[i]);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), 1);
            return false;
        } else {
            return true;
        }
    }


    public static int px2dip(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to nearest: 100 px at density 3.0
        // gives 33.33 + 0.5, which casts to 33.
        return (int) (pxValue / scale + 0.5f);
    }



    public static int dp2Pix(Context context, float dpValue) {
        float scale;
        try{
            scale = context.getResources().getDisplayMetrics().density;
        }catch (Exception e){

            // If reading the density throws, the dp value is returned unscaled and truncated, e.g.
            // 12.7 becomes 12.
            return (int)dpValue;
        }

        return (int) (dpValue * scale + 0.5f);
    }

}
