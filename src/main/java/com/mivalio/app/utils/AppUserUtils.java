/*
 * Static helpers over the app's SharedPreferences file for the signed-in session. The token alone
 * decides whether the user counts as logged in. The user profile is kept as Gson JSON and rebuilt
 * on every read, and search history is a JSON list of strings. Some values go through
 * PreferencesUtils and others through getPreferences directly, so each key must be read the same
 * way it was written. logout clears the token and profile before signing out of IM, so isLogIn is
 * already false while the IM logout is still pending.
 */
package com.mivalio.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.base.lib.config.SpConfig;
import com.base.lib.manager.HintManager;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.PreferencesUtils;
import com.base.lib.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivalio.app.view.activity.LogInActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.util.List;

/**
 * 登录用户：token、用户信息、搜索历史、登录提示、退出登录
 * 都保存在 SharedPreferences（文件 SpConfig.SP_NAME）
 */
public class AppUserUtils {

    /**
     * MODE_PRIVATE keeps the file private to this app. Every direct read and write here opens the
     * same file by name.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SpConfig.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存登录 token（请求时由 RetrofitFactory 读取）
     */
    public static void saveToken(Context context, String token) {
        PreferencesUtils.setString(context, SpConfig.TOKEN, token);
    }

    public static String getToken(Context context) {
        return PreferencesUtils.getString(context, SpConfig.TOKEN);
    }

    /**
     * 保存用户信息（JSON）
     */
    public static void saveUser(Context context, UserInfoEntity user) {
        // Null is passed through as-is rather than serialized; this is how logout clears the
        // stored profile.
        PreferencesUtils.setString(context, SpConfig.USER, user == null ? null : new Gson().toJson(user));
    }

    /**
     * 已保存的用户信息，没有时返回 null
     */
    public static UserInfoEntity getUserInfo(Context context) {
        String json = PreferencesUtils.getString(context, SpConfig.USER);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        // Each call parses a fresh object, so changes to the returned instance are not stored
        // until saveUser is called with it.
        return new Gson().fromJson(json, UserInfoEntity.class);
    }

    /**
     * 是否已登录（保存了 token）
     */
    public static boolean isLogIn(Context context) {
        // Only the token is checked, so a stored profile without a token still counts as logged
        // out.
        return !StringUtils.isEmpty(getToken(context));
    }

    /**
     * 已登录返回 true；未登录时提示并打开登录页（登录后回到当前页），返回 false
     */
    public static boolean hintLogIn(Context context) {
        // Callers use the return value as a gate. On false the login screen has already been
        // started, so they should simply abandon the action.
        if (isLogIn(context)) {
            return true;
        }
        HintManager.getInstance().showToast(context, "未登录，请登录");
        context.startActivity(new Intent(context, LogInActivity.class).putExtra(LogInActivity.TYPE, 2));
        return false;
    }

    /**
     * 是否是会员
     */
    public static boolean isVip(Context context) {
        UserInfoEntity user = getUserInfo(context);
        // A missing profile counts as not VIP. Only is_vip equal to 1 counts as VIP; any other
        // value does not.
        return user != null && user.getIs_vip() == 1;
    }

    /**
     * 退出登录：清除 token 和用户信息，退出 IM
     */
    public static void logout(Context context) {
        // Local state is cleared first, so the app is logged out even if the IM logout below
        // fails. Both IM callbacks are empty, so its result is ignored.
        saveToken(context, null);
        saveUser(context, null);
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * 启动时 IM 登录的结果码（0 为成功），失败时提示
     */
    public static void imLogInCode(Context context, int code) {
        // A failure is shown only while a token exists, so an IM login that fails after the user
        // has logged out stays silent. For example, code -1 with a token shows the toast with -1
        // in brackets.
        if (code != 0 && isLogIn(context)) {
            HintManager.getInstance().showToast(context, "聊天登录失败（" + code + "）");
        }
    }

    /**
     * 手机号格式（大陆 11 位）
     */
    public static boolean judgePhoneNums(String phone) {
        // Accepts exactly 11 digits: 1, then a digit from 3 to 9, then nine more. "13800000000"
        // passes; "12800000000" and any 12-digit string fail. matches() must cover the whole
        // string, so the pattern needs no anchors.
        return !StringUtils.isEmpty(phone) && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 搜索历史（从未保存过时为 null）
     */
    public static List<String> getSearchHistory(Context context) {
        String json = PreferencesUtils.getString(context, SpConfig.SEARCH_HISTORY);
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        // A TypeToken is needed because the generic List<String> type is erased at runtime.
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    public static void setSearchHistory(Context context, List<String> list) {
        // The whole list replaces the stored one each time, in the order given.
        PreferencesUtils.setString(context, SpConfig.SEARCH_HISTORY, new Gson().toJson(list));
    }

    /**
     * 隐私协议弹窗是否已同意
     */
    public static boolean getShowDialog(Context context) {
        // Defaults to false, so the dialog counts as not agreed until saveShowDialog(true) is
        // called.
        return getPreferences(context).getBoolean(SpConfig.SHOW_DIALOG, false);
    }

    public static void saveShowDialog(Context context, boolean show) {
        getPreferences(context).edit().putBoolean(SpConfig.SHOW_DIALOG, show).apply();
    }

    /**
     * 聊天计时的日期和当天已计的秒数
     */
    public static String getChatDate(Context context) {
        // The date and the seconds are stored under separate keys. Neither is written in this
        // class.
        return PreferencesUtils.getString(context, SpConfig.CHAT_DATE);
    }

    /**
     * Returns 0 until the seconds key has been written.
     */
    public static int getChatTime(Context context) {
        return getPreferences(context).getInt(SpConfig.CHAT_TIME, 0);
    }
}
