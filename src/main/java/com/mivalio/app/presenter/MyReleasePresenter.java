/*
 * Pages through the user's posts and deletes one post for a MyReleaseIView, with separate success
 * and error callbacks for each call.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsInfoEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyReleaseIView;

import java.util.List;

public class MyReleasePresenter extends CustomPresenter<MyReleaseIView> {
    public void getPostsList(boolean status, int page, int pageSize) {
        // Converts the int page and pageSize to strings for the request helper. For example, page
        // 2 with pageSize 10 becomes "2" and "10".
        mObservableExt.execute(mRxActivity, mApi.getPostsList(remoteInterfaceUtil.getPostsList(String.valueOf(page), String.valueOf(pageSize))), status, new HttpResult<List<PostsInfoEntity>>() {
            @Override
            public void succeed(List<PostsInfoEntity> data) {
                mView.onGetPostsList(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetPostsListError(msg);
            }

        });
    }

    public void delPosts(boolean status,String id) {
        // The post id is wrapped by remoteInterfaceUtil before reaching mApi.
        mObservableExt.execute(mRxActivity, mApi.delPosts(remoteInterfaceUtil.delPosts(id)), status, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // Echoes the deleted id back together with a fixed message string, so the view
                // knows which post the response is for. The id is captured from the method
                // parameter.
                mView.onDelPosts(id, "删除成功");
            }

            @Override
            public void error(String msg) {
                mView.onDelPostsError(msg);
            }

        });

    }

}
