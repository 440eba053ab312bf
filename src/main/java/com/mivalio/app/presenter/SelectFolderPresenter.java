/*
 * Supports picking a collection folder: getCollectFolder loads the folder list, and
 * addCollectFolder creates a folder from a name. Both run through mObservableExt.execute and
 * report failures through the same onGetDataError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.CollectFolderEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SelectFolderIView;

import java.util.List;

/**
 * 功能描述：选择文件夹-控制层
 */
public class SelectFolderPresenter extends CustomPresenter<SelectFolderIView> {

    public void getCollectFolder(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getCollectFolder(), isShow, new HttpResult<List<CollectFolderEntity>>() {
            @Override
            public void succeed(List<CollectFolderEntity> baseModel) {
                mView.onGetCollectFolder(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }

    public void addCollectFolder(boolean isShow, String name) {
        // The name is sent as given, and the empty response body is replaced by a fixed success
        // text. The folder list is not refreshed here, so a new getCollectFolder call is what
        // loads it again.
        mObservableExt.execute(mRxActivity, mApi.addCollectFolder(name), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.onAddCollectFolder("添加成功");
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }
}
