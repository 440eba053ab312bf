/*
 * Leaves or unfollows a circle and loads a circle's articles, reporting each outcome to
 * CircleMainIView. Unfollow failures and article failures share onGetDataError, so the view cannot
 * tell them apart by callback.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ArticleModuleBean;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CircleMainIView;

import java.util.List;

public class CircleMainPresenter extends CustomPresenter<CircleMainIView> {

    //退出圈子
    public void quitCircle(boolean isShow, String id) {
        // Calls the same quitCircle endpoint as CircleManagePresenter, but with false as the
        // execute flag and a success text saying the circle was unfollowed.
        mObservableExt.execute(mRxActivity, mApi.quitCircle(remoteInterfaceUtil.quitCircle(id)), false,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onQuitCircle("圈子取消关注成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onQuitCircleError(msg);
                    }
                });
    }

    //取消关注圈子
    public void unlikeCircle(boolean isShow, String id) {
        // The id goes straight to mApi.unlikeCircle without remoteInterfaceUtil. Success reports a
        // fixed text saying the operation succeeded.
        mObservableExt.execute(mRxActivity, mApi.unlikeCircle(id), false,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity entity) {
                        mView.onUnlikeCircle("操作成功");
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }

    //获取圈子文章
    public void get_circle_article(boolean isShow, int id) {
        // Only this method passes the caller's isShow flag through.
        // remoteInterfaceUtil.getArticleList packs the int id.
        mObservableExt.execute(mRxActivity, mApi.get_circle_article(remoteInterfaceUtil.getArticleList(id)), isShow,
                new HttpResult<List<ArticleModuleBean>>() {
                    @Override
                    public void succeed(List<ArticleModuleBean> entity) {
                        mView.onGetArticleSucceed(entity);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetDataError(msg);
                    }
                });
    }
}
