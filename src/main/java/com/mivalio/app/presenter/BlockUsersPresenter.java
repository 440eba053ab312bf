/*
 * Manages two block lists for the activity feed, told apart only by word order in the method
 * names: NotSeeOther and NotOtherSee. Each list has a get, an add and a delete method, six methods
 * in all, and each calls the matching mApi method. Both getters report through onGetNotSeeDynamic,
 * both adds through onAddNotSeeDynamic and both deletes through onDelNotSeeDynamic, so the view
 * must keep track of which list it asked for. Every error lands in onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NotSeeDynamicEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.BlockUsersIView;

import java.util.List;

/**
 * Describe:动态屏蔽用户
 */
public class BlockUsersPresenter extends CustomPresenter<BlockUsersIView> {

    public void getNotSeeOtherDynamicList(boolean loading){
        // Both list loaders deliver NotSeeDynamicEntity lists through this same view callback.
        mObservableExt.execute(mRxActivity, mApi.getNotSeeOtherDynamicList(), loading, new HttpResult<List<NotSeeDynamicEntity>>() {
            @Override
            public void succeed(List<NotSeeDynamicEntity> result) {
                mView.onGetNotSeeDynamic(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    public void getNotOtherSeeDynamicList(boolean loading){
        mObservableExt.execute(mRxActivity, mApi.getNotOtherSeeDynamicList(), loading, new HttpResult<List<NotSeeDynamicEntity>>() {
            @Override
            public void succeed(List<NotSeeDynamicEntity> result) {
                mView.onGetNotSeeDynamic(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    public void addNotOtherSeeDynamicList(boolean loading, String users){
        // users is passed to mApi as one string, so joining several user ids is up to the caller.
        mObservableExt.execute(mRxActivity, mApi.addNotOtherSeeDynamicList(users), loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                // Success returns only a fixed text and no list, so one of the get methods must be
                // called again to show the change.
                mView.onAddNotSeeDynamic("添加成功");
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    public void addNotSeeOtherDynamicList(boolean loading, String users){
        mObservableExt.execute(mRxActivity, mApi.addNotSeeOtherDynamicList(users), loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onAddNotSeeDynamic("添加成功");
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    public void delNotOtherSeeDynamicList(boolean loading, String users){
        // Deleting mirrors adding: one users string goes in, and a fixed success text comes out
        // through onDelNotSeeDynamic.
        mObservableExt.execute(mRxActivity, mApi.delNotOtherSeeDynamicList(users), loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onDelNotSeeDynamic("移除成功");
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

    public void delNotSeeOtherDynamicList(boolean loading, String users){
        // Same as delNotOtherSeeDynamicList but against the other list. Its result arrives on the
        // same view callback.
        mObservableExt.execute(mRxActivity, mApi.delNotSeeOtherDynamicList(users), loading, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onDelNotSeeDynamic("移除成功");
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }
        });
    }

}
