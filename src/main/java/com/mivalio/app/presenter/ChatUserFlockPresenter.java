/*
 * Fetches the user's chat groups and turns each one into a MessageEntity that the view can list.
 * For every group it copies the name and tc_group_id, then collects one avatar string per member,
 * in member order, as the group's image list. The whole converted list goes to onGetMineChatGroup.
 * Errors reach the view without the message text.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.MessageEntity;
import com.base.lib.model.MineChatGroupEntity;
import com.base.lib.retrofit.HttpResult;
import com.base.lib.utils.StringUtils;
import com.mivalio.app.presenter.view.ChatUserFlockIView;

import java.util.ArrayList;
import java.util.List;

public class ChatUserFlockPresenter extends CustomPresenter<ChatUserFlockIView> {

    public void getMineChatGroup(boolean showLoad) {
        mObservableExt.execute(mRxActivity, mApi.getMineChatGroup(remoteInterfaceUtil.getMineChatGroup())
                , showLoad, new HttpResult<List<MineChatGroupEntity>>() {
                    @Override
                    public void succeed(final List<MineChatGroupEntity> list) {
                        List<MessageEntity> flockList = new ArrayList<>();
                        for (MineChatGroupEntity chatGroupEntity : list) {
                            // The constructor's first argument is the fixed value 2 for every
                            // group. The output order matches the order of the server's list.
                            MessageEntity entity = new MessageEntity(2, chatGroupEntity.getName());
                            entity.setId(chatGroupEntity.getTc_group_id());
                            List<MineChatGroupEntity.MembersBean> memberBeans = chatGroupEntity.getMembers();
                            List<Object> urlStrings = new ArrayList<>();
                            for (MineChatGroupEntity.MembersBean bean : memberBeans) {
                                // An empty avatar is stored as "" rather than skipped, so the list
                                // keeps one entry per member; for example, avatars "a.png" and
                                // empty give ["a.png", ""].
                                String url = StringUtils.isEmpty(bean.getAvatar()) ? "" : bean.getAvatar();
                                urlStrings.add(url);
                            }
                            entity.setGroupUrl(urlStrings);
                            flockList.add(entity);
                        }
                        mView.onGetMineChatGroup(flockList);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetMineChatGroupError();
                    }

                });
    }
}
