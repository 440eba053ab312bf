/*
 * Manages members of a circle and of its chat group. It lists circle members with paging and a
 * keyword, removes a member from the circle, loads the circle's chat group details and removes a
 * member from that group. Each method builds parameters through remoteInterfaceUtil, runs the mApi
 * call through mObservableExt.execute and reports to ShieldUserIView. Every operation has its own
 * success and error method on the view.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.ChatUserEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.ShieldUserIView;

import java.util.List;

public class ShieldUserPresenter extends CustomPresenter<ShieldUserIView> {

    /**
     * @param page
     * @param keyWord
     * @param circleid
     */
    public void getCircleMemberList(boolean isShowLoading, String circleid, int page, String keyWord) {
        // The arguments go to remoteInterfaceUtil in the order circleid, page, keyWord, which
        // differs from the Javadoc order above; page is an int while the ids are strings.
        mObservableExt.execute(mRxActivity, mApi.getCircleMemberList(remoteInterfaceUtil.getCircleMemberList(circleid, page, keyWord)), isShowLoading,
                new HttpResult<List<ChatUserEntity>>() {
                    @Override
                    public void succeed(List<ChatUserEntity> userEntityList) {

                        // The member list goes to getCircleManage and errors go to
                        // getCircleManageError, both with the server's data or message unchanged.
                        mView.getCircleManage(userEntityList);
                    }

                    @Override
                    public void error(String message) {
                        mView.getCircleManageError(message);
                    }
                });
    }

    /**
     * 删除圈成员
     *
     * @param isShowLoading
     * @param circleId
     * @param memberId
     */
    public void delCircleManager(boolean isShowLoading, String circleId, String memberId) {
        // circleId and memberId identify the member to remove; the NullEntity body is empty, so
        // success is reported as a fixed message.
        mObservableExt.execute(mRxActivity, mApi.delCircleManager(remoteInterfaceUtil.delCircleManager(circleId, memberId)), isShowLoading,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity nullEntity) {
                        mView.delCircleManager("删除成员成功");
                    }

                    @Override
                    public void error(String message) {
                        mView.delCircleManagerError(message);
                    }
                });
    }

    /**
     * 获取圈聊天组详情
     *
     * @param isShowLoading
     * @param circleid
     */
    public void getCircleChatGroupInfo(boolean isShowLoading, String circleid) {
        // Returns a single ChatGroupInfoEntity for the circle, passed to the view unchanged.
        mObservableExt.execute(mRxActivity, mApi.getCircleChatGroupInfo(remoteInterfaceUtil.getCircleChatGroupInfo(circleid)), isShowLoading, new HttpResult<ChatGroupInfoEntity>() {
            @Override
            public void succeed(ChatGroupInfoEntity entity) {
                mView.getCircleChatGroupInfo(entity);
            }

            @Override
            public void error(String message) {
                mView.getCircleChatGroupInfoError(message);
            }
        });
    }

    /**
     * 删除圈聊天组成员
     * @param isShowLoading
     * @param groupId
     * @param memberId
     */
    public void delCircleChatGroupMember(boolean isShowLoading, int groupId, String memberId) {
        // groupId is an int, unlike the string circle ids used by the other methods here.
        mObservableExt.execute(mRxActivity, mApi.delCircleChatGroupMember(remoteInterfaceUtil.delCircleChatGroupMember(groupId,memberId)), isShowLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                mView.delCircleChatGroupMember("删除成员成功");
            }

            @Override
            public void error(String message) {
                // The server's message is not forwarded here: the view receives the same fixed
                // failure text on every error, while the other methods pass message through.
                mView.delCircleChatGroupMemberError("删除成员失败");
            }
        });
    }



}
