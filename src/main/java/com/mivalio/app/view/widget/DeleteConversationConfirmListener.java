/*
 * Handles the two buttons of the delete-conversation confirm dialog. Both buttons close the swipe
 * menu of the page's conversation list, reached through a static accessor on
 * CircleMessagePageView. Only confirm then deletes the stored conversation.
 */
package com.mivalio.app.view.widget;

import com.base.lib.dialog.view.DialogConfirmView;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

/* 删除对话确认弹窗回调 */
class DeleteConversationConfirmListener implements DialogConfirmView.DialogConfirmListener {

    final CircleMessagePageView mPageView;
    final int position;
    final ConversationInfo messageInfo;

    DeleteConversationConfirmListener(CircleMessagePageView mPageView, int position, ConversationInfo messageInfo) {
        this.mPageView = mPageView;
        this.position = position;
        this.messageInfo = messageInfo;
    }

    @Override
    public void onDialogConfirmCancel() {
        CircleMessagePageView.getConversationList(mPageView).closeMenu();
    }

    @Override
    public void onDialogConfirmConfirm() {
        CircleMessagePageView.getConversationList(mPageView).closeMenu();
        // Deletes using the position and info captured when the dialog was set up, after the menu
        // is closed.
        ConversationManagerKit.getInstance().deleteConversation(position, messageInfo);
    }
}
