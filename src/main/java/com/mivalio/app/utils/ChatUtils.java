/*
 * Builds the Intent that opens ChatActivity for either a one-to-one or a group conversation. Both
 * paths set the same three extras: chat type, target id and display name. The group path also adds
 * the just-created flag, and the three-argument group overload delegates with isCreate set to
 * false.
 */
package com.mivalio.app.utils;

import android.content.Context;
import android.content.Intent;

import com.mivalio.app.view.activity.circle.ChatActivity;

/**
 * 打开单聊 / 群聊
 */
public class ChatUtils {

    /**
     * 与用户单聊
     *
     * @param userId IM 用户 id
     * @param name   标题显示的名字
     */
    public static void openIm(Context context, String userId, String name) {
        Intent intent = new Intent(context, ChatActivity.class);
        // The type extra is what distinguishes a user id from a group id in CHAT_ID, since both
        // are plain strings, so the two must be set together.
        intent.putExtra(ChatActivity.CHAT_TYPE, ChatActivity.USER);
        intent.putExtra(ChatActivity.CHAT_ID, userId);
        intent.putExtra(ChatActivity.CHAT_NAME, name);
        context.startActivity(intent);
    }

    /**
     * 群聊
     *
     * @param groupId IM 群 id
     * @param name    群名称
     */
    public static void openImGroup(Context context, String groupId, String name) {
        openImGroup(context, groupId, name, false);
    }

    /**
     * 群聊
     *
     * @param isCreate 是否是刚创建的群（返回时回到首页）
     */
    public static void openImGroup(Context context, String groupId, String name, boolean isCreate) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.CHAT_TYPE, ChatActivity.GROUP);
        intent.putExtra(ChatActivity.CHAT_ID, groupId);
        intent.putExtra(ChatActivity.CHAT_NAME, name);
        // Only the group path sets IS_CREATE; a one-to-one chat leaves this extra absent.
        intent.putExtra(ChatActivity.IS_CREATE, isCreate);
        context.startActivity(intent);
    }
}
