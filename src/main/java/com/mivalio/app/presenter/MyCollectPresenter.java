/*
 * Manages the user's collection folders: listing them, deleting one by id and adding one by name.
 * Every call goes through mObservableExt.execute and every failure goes to onGetDataError. The
 * list reaches the view as returned, while delete and add, whose payload is an empty NullEntity,
 * report fixed success texts.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CollectFolderEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyCollectIView;

import java.util.List;

/**
 * 页面：我的收藏
 */
public class MyCollectPresenter extends CustomPresenter<MyCollectIView> {

    /**
     * 获取收藏夹列表
     * @param isShowLoadDialog
     */
    public void getCollectFolder(boolean isShowLoadDialog){
        mObservableExt.execute(mRxActivity, mApi.getCollectFolder(),isShowLoadDialog, new HttpResult<List<CollectFolderEntity>>() {
            @Override
            public void succeed(List<CollectFolderEntity> result) {
                mView.onGetCollectFolder(result);
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }

    /**
     * 删除收藏夹
     * @param isShowLoadDialog
     */
    public void delCollectFolder(boolean isShowLoadDialog, String collect_folder_id){
        // The folder id goes straight to the API, and no new list is sent to the view, so a
        // refresh must be requested with getCollectFolder.
        mObservableExt.execute(mRxActivity, mApi.delCollectFolder(collect_folder_id),isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onDelCollectFolder("删除成功");
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }

    /**
     * 添加收藏夹
     * @param isShowLoadDialog
     */
    public void addCollectFolder(boolean isShowLoadDialog, String name){
        // The name is sent as given; nothing here checks for an empty or duplicate name, so any
        // rejection arrives only as error text.
        mObservableExt.execute(mRxActivity, mApi.addCollectFolder(name),isShowLoadDialog, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onAddCollectFolder("添加成功");
            }

            @Override
            public void error(String result) {
                mView.onGetDataError(result);
            }
        });
    }
}
