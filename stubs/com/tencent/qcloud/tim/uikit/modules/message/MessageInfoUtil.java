/* Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit), never published: plain views over the in-memory IM stand-in. */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.nio.charset.StandardCharsets;

/** Builds the messages the chat sends, and the kit's view of IM messages. */
public class MessageInfoUtil {

    public static MessageInfo buildTextMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        return outgoing(elem, MessageInfo.MSG_TYPE_TEXT, text);
    }

    /** A custom message carrying data (the app's JSON). */
    public static MessageInfo buildCustomMessage(String data) {
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes(StandardCharsets.UTF_8));
        return outgoing(elem, MessageInfo.MSG_TYPE_CUSTOM, "[自定义消息]");
    }

    /** A location message; its description is "title#desc". */
    public static MessageInfo buildLocationMessage(double latitude, double longitude, String title, String desc) {
        TIMLocationElem elem = new TIMLocationElem();
        elem.setLatitude(latitude);
        elem.setLongitude(longitude);
        elem.setDesc(title + "#" + desc);
        return outgoing(elem, MessageInfo.MSG_TYPE_LOCATION, "[位置]");
    }

    /** The kit's view of an IM message that is in a conversation; null for null. */
    public static MessageInfo TIMMessage2MessageInfo(TIMMessage msg) {
        if (msg == null) {
            return null;
        }
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setId(msg.getMsgId());
        info.setFromUser(msg.getSender());
        info.setSelf(msg.isSelf());
        info.setGroup(msg.getConversation() != null && msg.getConversation().getType() == TIMConversationType.Group);
        info.setMsgTime(msg.timestamp());
        info.setStatus(msg.isSelf() ? MessageInfo.MSG_STATUS_SEND_SUCCESS : MessageInfo.MSG_STATUS_NORMAL);
        TIMElem elem = info.getElement();
        TIMElemType type = elem == null ? TIMElemType.Text : elem.getType();
        switch (type) {
            case Image:
                info.setMsgType(MessageInfo.MSG_TYPE_IMAGE);
                info.setExtra("[图片]");
                break;
            case Sound:
                info.setMsgType(MessageInfo.MSG_TYPE_AUDIO);
                info.setExtra("[语音]");
                break;
            case Location:
                info.setMsgType(MessageInfo.MSG_TYPE_LOCATION);
                info.setExtra("[位置]");
                break;
            case Custom:
                info.setMsgType(MessageInfo.MSG_TYPE_CUSTOM);
                info.setExtra("[自定义消息]");
                break;
            case GroupTips:
                info.setMsgType(MessageInfo.MSG_TYPE_TIPS);
                info.setExtra(tipsText((TIMGroupTipsElem) elem));
                break;
            default:
                info.setMsgType(MessageInfo.MSG_TYPE_TEXT);
                info.setExtra(elem == null ? "" : ((TIMTextElem) elem).getText());
                break;
        }
        return info;
    }

    private static String tipsText(TIMGroupTipsElem elem) {
        switch (elem.getTipsType()) {
            case Join:
                return "有新成员加入群聊";
            case Quit:
                return "有成员退出群聊";
            case Kick:
                return "有成员被移出群聊";
            case SetAdmin:
                return "有成员被设为管理员";
            case CancelAdmin:
                return "有成员被取消管理员";
            case ModifyGroupInfo:
                return "群资料已修改";
            default:
                return "群成员资料已修改";
        }
    }

    private static MessageInfo outgoing(TIMElem elem, int type, String extra) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        MessageInfo info = new MessageInfo();
        info.setTIMMessage(msg);
        info.setSelf(true);
        info.setFromUser(TIMManager.getInstance().getLoginUser());
        info.setMsgTime(System.currentTimeMillis() / 1000);
        info.setMsgType(type);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        info.setExtra(extra);
        return info;
    }
}
