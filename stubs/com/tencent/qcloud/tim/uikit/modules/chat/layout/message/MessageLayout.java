/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The chat's message list: one row per message, mine on the right, tips in the middle. */
public class MessageLayout extends MessageLayoutUI {

    /** Taps on a message row. */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);

        void onMessageClick(View view, int position, MessageInfo messageInfo);
    }

    private final List<MessageInfo> messages = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private IOnCustomMessageDrawListener onCustomMessageDrawListener;

    public MessageLayout(@NonNull Context context) {
        this(context, null);
    }

    public MessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new MessageAdapter());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnCustomMessageDrawListener(IOnCustomMessageDrawListener listener) {
        this.onCustomMessageDrawListener = listener;
        getAdapter().notifyDataSetChanged();
    }

    /** Shows these messages, oldest first, and scrolls to the newest. */
    public void setMessages(List<MessageInfo> list) {
        messages.clear();
        messages.addAll(list);
        getAdapter().notifyDataSetChanged();
        if (!messages.isEmpty()) {
            scrollToPosition(messages.size() - 1);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setPadding(dp(10), dp(6), dp(10), dp(6));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout row = (FrameLayout) holder.itemView;
            row.removeAllViews();
            MessageInfo info = messages.get(position);
            Context context = row.getContext();
            if (info.getMsgType() == MessageInfo.MSG_TYPE_TIPS) {
                TextView tips = new TextView(context);
                tips.setText(String.valueOf(info.getExtra()));
                tips.setTextColor(Color.GRAY);
                tips.setTextSize(12);
                row.addView(tips, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                return;
            }
            Properties properties = Properties.getInstance();
            LinearLayout line = new LinearLayout(context);
            line.setGravity(info.isSelf() ? Gravity.END : Gravity.START);

            ImageView avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            loadAvatar(avatar, info.getFromUser(), properties.avatarRadius);
            avatar.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onUserIconClick(v, holder.getAdapterPosition(), info);
                }
            });

            FrameLayout bubble = new FrameLayout(context);
            bubble.setPadding(dp(12), dp(8), dp(12), dp(8));
            Drawable background = info.isSelf() ? properties.rightBubble : properties.leftBubble;
            if (background != null && background.getConstantState() != null) {
                bubble.setBackground(background.getConstantState().newDrawable().mutate());
            }
            fillBubble(bubble, info, properties);
            bubble.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageClick(v, holder.getAdapterPosition(), info);
                }
            });
            bubble.setOnLongClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onMessageLongClick(v, holder.getAdapterPosition(), info);
                }
                return true;
            });

            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            LinearLayout.LayoutParams bubbleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bubbleParams.leftMargin = dp(8);
            bubbleParams.rightMargin = dp(8);
            if (info.isSelf()) {
                line.addView(bubble, bubbleParams);
                line.addView(avatar, avatarParams);
            } else {
                line.addView(avatar, avatarParams);
                line.addView(bubble, bubbleParams);
            }
            row.addView(line, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        private void fillBubble(FrameLayout bubble, MessageInfo info, Properties properties) {
            Context context = bubble.getContext();
            TIMElem elem = info.getElement();
            String text;
            switch (info.getMsgType()) {
                case MessageInfo.MSG_TYPE_IMAGE:
                    ImageView image = new ImageView(context);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    bubble.addView(image, new FrameLayout.LayoutParams(dp(120), dp(120)));
                    Glide.with(image).load(((TIMImageElem) elem).getPath()).into(image);
                    return;
                // Voice messages show only their length as text in this stub, and a tap only
                // reaches the click listener. TUIKit draws a voice bubble that plays the sound
                // when tapped.
                case MessageInfo.MSG_TYPE_AUDIO:
                    text = "[语音] " + ((TIMSoundElem) elem).getDuration() + "\"";
                    break;
                case MessageInfo.MSG_TYPE_LOCATION:
                    String desc = ((TIMLocationElem) elem).getDesc();
                    text = "[位置] " + (desc == null ? "" : desc.replace('#', '\n'));
                    break;
                case MessageInfo.MSG_TYPE_CUSTOM:
                    if (onCustomMessageDrawListener != null) {
                        onCustomMessageDrawListener.onDraw(view -> {
                            if (view != null) {
                                if (view.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                }
                                bubble.removeAllViews();
                                bubble.addView(view);
                            }
                        }, info);
                    }
                    if (bubble.getChildCount() > 0) {
                        return;
                    }
                    text = String.valueOf(info.getExtra());
                    break;
                // Any other type, video and file included, shows its extra as plain text in this
                // stub. TUIKit gives video and file messages their own bubbles, with a thumbnail
                // or file details.
                default:
                    text = info.getExtra() == null ? "" : info.getExtra().toString();
                    break;
            }
            TextView content = new TextView(context);
            content.setText(text);
            content.setTextColor(info.isSelf() ? properties.rightChatContentFontColor : properties.leftChatContentFontColor);
            if (properties.chatContextFontSize > 0) {
                content.setTextSize(TypedValue.COMPLEX_UNIT_SP, properties.chatContextFontSize);
            }
            bubble.addView(content);
        }

        private void loadAvatar(ImageView avatar, String user, int radius) {
            avatar.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            if (user == null || user.isEmpty()) {
                return;
            }
            TIMFriendshipManager.getInstance().getUsersProfile(Collections.singletonList(user), false,
                    new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> profiles) {
                            String url = profiles.isEmpty() ? "" : profiles.get(0).getFaceUrl();
                            if (url == null || url.isEmpty()) {
                                return;
                            }
                            RequestBuilder<Drawable> request = Glide.with(avatar).load(url);
                            if (radius > 0) {
                                request = request.transform(new RoundedCorners(radius));
                            }
                            request.into(avatar);
                        }
                    });
        }
    }
}
