/*
 * Turns circle and post actions from the view layer into remote API calls and reports each outcome
 * to a CircleIView. Every public method builds a request, usually through remoteInterfaceUtil, and
 * runs the matching mApi call with mObservableExt.execute, passing the host activity and the
 * showLoading flag. Each call supplies an HttpResult whose succeed and error callbacks forward to
 * the view. The fields used come from CustomPresenter, and nothing is stored between calls.
 * Several actions share one view callback, so the view tells them apart only by message text or an
 * int code.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CircleCheckEntity;
import com.base.lib.model.CircleInfoDetailsEntity;
import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.param.PostsParam;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.CircleIView;

import java.util.List;

/**
 * The type parameter binds mView to CircleIView, so every view method called below must exist on
 * that interface.
 */
public class CirclePresenter extends CustomPresenter<CircleIView> {
    public CirclePresenter() {
        super();
    }


    /**
     * 创建圈子体验判断
     * @param showLoading
     */
    public void circleCheck(boolean showLoading,String circle_id) {
        // The check result reaches the view unchanged as a CircleCheckEntity, while a failure
        // carries only the code string to its own error callback.
        mObservableExt.execute(mRxActivity, mApi.circleCheck(remoteInterfaceUtil.circleCheck(circle_id)), showLoading, new HttpResult<CircleCheckEntity>() {
            @Override
            public void succeed(CircleCheckEntity data) {
                mView.onCircleCheck(data);
            }

            @Override
            public void error(String code) {
                mView.onCircleCheckError(code);
            }
        });
    }
    /**
     * 创建圈子
     * @param showLoading
     */
    public void addCheck(boolean showLoading, String circle_name, String avatar, String type, String intro, String price, String end_price,
                         String view_type,String send_post,String gag,String is_invited,String send_auth) {
        // All eleven settings are strings passed in this order to remoteInterfaceUtil.addCheck, so
        // swapping two of them still compiles but sends a value under the wrong field.
        mObservableExt.execute(mRxActivity, mApi.addCheck(remoteInterfaceUtil.addCheck(circle_name,avatar,type,intro,price,end_price,view_type,send_post,gag,is_invited,send_auth)), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // The 0 marks creation, while joinCircle reports 3 through the same onOpeCircle
                // callback.
                mView.onOpeCircle(0,"圈子创建成功");
            }

            @Override
            public void error(String code) {
                // Creation and joining share onOpeCircleError, so the error code alone does not
                // say which of the two failed.
                mView.onOpeCircleError(code);
            }
        });
    }
    /**
     * 加入圈子
     * @param showLoading
     */
    public void joinCircle(boolean showLoading, String circle_id) {
        mObservableExt.execute(mRxActivity, mApi.joinCircle(remoteInterfaceUtil.joinCircle(circle_id)), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // The 3 lets the view tell a join apart from a creation, which passes 0.
                mView.onOpeCircle(3,"圈子关注成功");
            }

            @Override
            public void error(String code) {
                mView.onOpeCircleError(code);
            }
        });
    }

    /**
     * 圈子详情
     * @param showLoading
     */
    public void circleInfo(boolean showLoading, String circle_id) {
        mObservableExt.execute(mRxActivity, mApi.circleInfo(remoteInterfaceUtil.circleInfo(circle_id)), showLoading, new HttpResult<CircleInfoDetailsEntity>() {
            @Override
            public void succeed(CircleInfoDetailsEntity data) {
                mView.onGetCircleInfo(data);
            }

            @Override
            public void error(String code) {
                // Failures here and in circlePostsList go to the same onGetCircleError.
                mView.onGetCircleError(code);
            }
        });
    }

    /**
     * 圈子帖子列表
     * @param showLoading
     */
    public void circlePostsList(boolean showLoading, String circle_id, String type, String time,String keyword, String page) {
        // Every filter, including the page, is sent as a string, and the returned entries reach
        // the view as one List with no merging of earlier pages.
        mObservableExt.execute(mRxActivity, mApi.getCirclePostsList(remoteInterfaceUtil.circlePostsList(circle_id,type,time,keyword,page)), showLoading, new HttpResult<List<PostsListEntity>>() {
            @Override
            public void succeed(List<PostsListEntity> data) {
                mView.onCirclePostsList(data);
            }

            @Override
            public void error(String code) {
                mView.onGetCircleError(code);
            }
        });
    }

    // 帖子点赞
    public void likePosts(boolean showLoading, String id) {
        mObservableExt.execute(mRxActivity, mApi.likePosts(remoteInterfaceUtil.likePosts(id)), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onLikePosts("操作成功");
            }

            @Override
            public void error(String code) {
                // Like failures use the generic onGetDataError, which addCollect and delCollect
                // also use.
                mView.onGetDataError(code);
            }
        });
    }

    //新增帖子
    public void addPosts(boolean showLoading, PostsParam postsParam) {
        // The PostsParam goes to mApi as given, without passing through remoteInterfaceUtil.
        mObservableExt.execute(mRxActivity, mApi.addPosts(postsParam), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddPosts("发布成功");
            }

            @Override
            public void error(String code) {
                mView.onAddPostsError(code);
            }
        });
    }

    //删除圈子帖子
    public void delCirclePosts(boolean showLoading, String circle_id, String post_id) {
        mObservableExt.execute(mRxActivity, mApi.delCirclePosts(remoteInterfaceUtil.delCirclePosts(circle_id,post_id)), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // Deletion reuses onAddPosts and onAddPostsError, so only the message text
                // separates it from publishing, hiding or pinning.
                mView.onAddPosts("删除成功");
            }

            @Override
            public void error(String code) {
                mView.onAddPostsError(code);
            }
        });
    }

    //隐藏圈子帖子
    public void hideCirclePosts(boolean showLoading, String circle_id, String post_id,String status) {
        mObservableExt.execute(mRxActivity, mApi.hideCirclePosts(remoteInterfaceUtil.hideCirclePosts(circle_id,post_id,status)), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // status is read inside the callback and must be non-null, because equals is
                // called on it. "0" yields the hidden message, and any other value yields the
                // shown message.
                if(status.equals("0")){
                    mView.onAddPosts("隐藏成功");
                }else{
                    mView.onAddPosts("显示成功");
                }

            }

            @Override
            public void error(String code) {
                mView.onAddPostsError(code);
            }
        });
    }

    //置顶圈子帖子
    public void setCirclePostsTop(boolean showLoading, String circle_id, String post_id,String is_top) {
        mObservableExt.execute(mRxActivity, mApi.setCirclePostsTop(remoteInterfaceUtil.setCirclePostsTop(circle_id,post_id,is_top)), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // Only "1" counts as pinned, so "0" and "2" both produce the unpinned message.
                // is_top must be non-null because equals is called on it.
                if(is_top.equals("1")){
                    mView.onAddPosts("置顶成功");
                }else{
                    mView.onAddPosts("置顶已取消");
                }

            }

            @Override
            public void error(String code) {
                mView.onAddPostsError(code);
            }
        });
    }

    /**
     * 退出圈子
     * @param showLoading
     */
    public void quitCircle(boolean showLoading, String circle_id) {
        // Quitting reports through onQuitCircle and onQuitCircleError, which shareSuccess also
        // uses.
        mObservableExt.execute(mRxActivity, mApi.quitCircle(remoteInterfaceUtil.quitCircle(circle_id)), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onQuitCircle("圈子取消关注成功");
            }

            @Override
            public void error(String code) {
                mView.onQuitCircleError(code);
            }
        });
    }

    /**
     * 分享成功返回
     * @param showLoading
     */
    public void shareSuccess(boolean showLoading, String type, String sharing_object_id) {
        // type and sharing_object_id go straight to mApi, without remoteInterfaceUtil.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(type,sharing_object_id), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // Share confirmation reuses the quit callbacks, so the view's quit handlers also
                // receive share results and must rely on the message to tell them apart.
                mView.onQuitCircle("分享成功");
            }

            @Override
            public void error(String code) {
                mView.onQuitCircleError(code);
            }
        });
    }

    /**
     * 圈子列表
     * @param showLoading
     */
    public void getUserAllCircle(boolean showLoading, int currentPage, int NUM_LOAD_LESS,String keyword) {
        // The int paging values become strings by concatenation. For example, currentPage 2 and
        // NUM_LOAD_LESS 10 become "2" and "10" before remoteInterfaceUtil builds the request.
        mObservableExt.execute(mRxActivity, mApi.getCircleList(remoteInterfaceUtil.getCircleList(currentPage+"", NUM_LOAD_LESS+"",keyword)), showLoading, new HttpResult<List<CircleInfoEntity>>() {
            @Override
            public void succeed(List<CircleInfoEntity> codeEntity) {
                // The page of circles is handed over as returned, and appending it to earlier
                // pages is left to the view.
                mView.onGetAllCircle(codeEntity);
            }

            @Override
            public void error(String code) {
                mView.onGetAllCircleError(code);
            }
        });
    }


    /**
     * The request is built from id and type, and a success reaches onAddCollect, the same callback
     * delCollect uses with a different message.
     */
    public void addCollect(boolean showLoading, String id,String type) {
        mObservableExt.execute(mRxActivity, mApi.addCollect(remoteInterfaceUtil.addCollect(id,type)), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddCollect("操作成功");
            }

            @Override
            public void error(String code) {
                mView.onGetDataError(code);
            }
        });
    }

    // 取消收藏
    public void delCollect(boolean showLoading, String id) {
        // Only the id is passed, directly to mApi, with no type and no remoteInterfaceUtil step.
        mObservableExt.execute(mRxActivity, mApi.delCollect(id), showLoading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onAddCollect("取消收藏成功");
            }

            @Override
            public void error(String code) {
                // Collect and uncollect failures both land in onGetDataError, alongside like
                // failures.
                mView.onGetDataError(code);
            }
        });
    }
}
