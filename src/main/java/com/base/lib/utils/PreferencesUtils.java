/*
 * Reads and writes string values in one private SharedPreferences file named by SpConfig.SP_NAME,
 * looked up again on each call.
 */
package com.base.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.lib.config.SpConfig;

/**
 * SharedPreferences 读写（文件 SpConfig.SP_NAME）
 */
public class PreferencesUtils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SpConfig.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串，不存在时返回 null
     */
    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    /**
     * 保存字符串（value 为 null 时删除该项）
     */
    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            // Storing null removes the key, so a later getString returns null just as for a key
            // never set.
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        editor.apply();
    }
}
