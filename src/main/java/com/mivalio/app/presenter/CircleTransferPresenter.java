/*
 * Loads the members of a circle and hands the circle's management to one of them. Each result is
 * reported to a CircleTransferIView through the execute helper from CustomPresenter. Member lists
 * go to onGetFriendList, and the outcome of a transfer goes to onTransferCircle or
 * onTransferCircleError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ChatUserEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CircleTransferIView;

import java.util.List;

public class CircleTransferPresenter extends CustomPresenter<CircleTransferIView> {


    public CircleTransferPresenter() {
        super();
    }

    /**
     * 获取圈子成员列表
     *
     * @param showLoading
     */
    public void getCircleMemberList(boolean showLoading, String circle_id,String[] roles,String keyword) {
        // circle_id, the roles array and keyword go to mApi without a remoteInterfaceUtil step. On
        // failure the code is dropped, because onGetFriendListError takes no argument.
        mObservableExt.execute(mRxActivity, mApi.getCircleMemberList(circle_id,roles,keyword), showLoading, new HttpResult<List<ChatUserEntity>>() {
            @Override
            public void succeed(List<ChatUserEntity> data) {
                mView.onGetFriendList(data);
            }

            @Override
            public void error(String code) {
                mView.onGetFriendListError();
            }
        });
    }

    //圈子转让
    public void transferCircle(boolean showLoading, String circle_id,String user_id) {
        mObservableExt.execute(mRxActivity, mApi.transferCircle(remoteInterfaceUtil.transferCircle(circle_id,user_id)), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity code) {
                mView.onTransferCircle("圈子管理权转让成功");
            }

            @Override
            public void error(String code) {
                mView.onTransferCircleError(code);
            }
        });
    }
}
