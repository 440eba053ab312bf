/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The chat's message list; its look comes from {@link Properties}. */
public class MessageLayoutUI extends RecyclerView {

    public MessageLayoutUI(@NonNull Context context) {
        this(context, null);
    }

    public MessageLayoutUI(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    /** The look of message bubbles, shared by every chat. */
    public static class Properties {

        private static final Properties INSTANCE = new Properties();

        Drawable leftBubble;
        Drawable rightBubble;
        int leftChatContentFontColor = 0xFF000000;
        int rightChatContentFontColor = 0xFF000000;
        int chatContextFontSize;
        int avatarRadius;

        public static Properties getInstance() {
            return INSTANCE;
        }

        public void setLeftBubble(Drawable drawable) {
            this.leftBubble = drawable;
        }

        public void setRightBubble(Drawable drawable) {
            this.rightBubble = drawable;
        }

        public void setLeftChatContentFontColor(int color) {
            this.leftChatContentFontColor = color;
        }

        public void setRightChatContentFontColor(int color) {
            this.rightChatContentFontColor = color;
        }

        /** Text size in sp. */
        public void setChatContextFontSize(int size) {
            this.chatContextFontSize = size;
        }

        /** Avatar corner radius in px. */
        public void setAvatarRadius(int radius) {
            this.avatarRadius = radius;
        }
    }
}
