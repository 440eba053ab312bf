/*
 * Manages topics within a circle by loading them, pinning one and deleting one. Each method builds
 * its request parameters with remoteInterfaceUtil and passes the matching mApi call to
 * mObservableExt.execute, along with the activity and the caller's isShow flag. The outcome comes
 * back through an anonymous HttpResult, which forwards success and failure to separate
 * TopicManageIView callbacks, so the view never inspects the result type. No state is kept between
 * calls, so the methods can be called in any order.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.TopicEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.TopicManageIView;

import java.util.List;

public class TopicManagePresenter extends CustomPresenter<TopicManageIView> {
    /**
     * 获取圈子话题列表
     */
    public void getCircleTopics(boolean isShow, String circle_id) {
        // The fetched list is handed to the view exactly as received, with no null or empty check
        // here.
        mObservableExt.execute(mRxActivity, mApi.getCircleTopics(remoteInterfaceUtil.getCircleTopics(circle_id)),
                isShow, new HttpResult<List<TopicEntity>>() {
                    @Override
                    public void succeed(List<TopicEntity> bean) {
                        mView.onGetCircleTopics(bean);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetCircleTopicsError(msg);
                    }
                });
    }

    /**
     * 置顶话题
     */
    public void setCircleTopicTop(boolean isShow, String circle_id, String topic_id, String type) {
        mObservableExt.execute(mRxActivity, mApi.setCircleTopicTop(remoteInterfaceUtil.setCircleTopicTop(circle_id
                , topic_id, type)),
                isShow, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity bean) {
                        // The response carries no payload, so a fixed success message is sent to
                        // the view in its place. The type argument is not checked locally before
                        // the request.
                        mView.onSetCircleTopicTop("话题置顶成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onSetCircleTopicTopError(msg);
                    }
                });
    }

    /**
     * 删除话题
     */
    public void delCircleTopic(boolean isShow, String circle_id, String topic_id) {
        mObservableExt.execute(mRxActivity, mApi.delCircleTopic(remoteInterfaceUtil.delCircleTopic(circle_id, topic_id)),
                isShow, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity bean) {
                        // As with pinning, the empty NullEntity result is replaced by a fixed
                        // confirmation message for the view.
                        mView.onDelCircleTopic("话题删除成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onDelCircleTopicError(msg);
                    }
                });
    }
}
