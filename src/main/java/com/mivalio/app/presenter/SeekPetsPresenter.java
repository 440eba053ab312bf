/*
 * Backs the lost-pet list screen. It fetches a page of records filtered by keyword and lost
 * status, deletes a record, follows a user from the list and reports a completed share. Each
 * action hands an mApi call to mObservableExt.execute and maps success and failure to separate
 * mView callbacks. List and delete errors share onGetDataError, the follow error has its own
 * callback, and share errors go to onError.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.NullEntity;
import com.base.lib.model.PetLostListEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.SeekPetsIView;

import java.util.List;

/**
 * 功能描述：寻宠-控制层
 */
public class SeekPetsPresenter extends CustomPresenter<SeekPetsIView> {
    
    public void getPetLostList(boolean isShow, String page, String limit, String keyword, String lostStatus) {
        // page and limit are strings built by the caller. All four values go to
        // remoteInterfaceUtil.setPetLostList unchanged, so the caller keeps track of the current
        // page.
        mObservableExt.execute(mRxActivity, mApi.getPetLostList(remoteInterfaceUtil.setPetLostList(page, limit, keyword, lostStatus)), isShow, new HttpResult<List<PetLostListEntity>>() {
            @Override
            public void succeed(List<PetLostListEntity> baseModel) {
                mView.onGetPetLostList(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }

    public void delPetLost(boolean isShow, String id) {
        mObservableExt.execute(mRxActivity, mApi.delPetLost(id), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.onDelPetLost("删除成功");
            }

            @Override
            public void error(String e) {
                mView.onGetDataError(e);
            }
        });
    }

    public void attentionUser(boolean isShow, int position, String userId) {
        mObservableExt.execute(mRxActivity, mApi.attentionUser(remoteInterfaceUtil.attentionUser(userId)), isShow, new HttpResult<UserAttentionEntity>() {
            @Override
            public void succeed(UserAttentionEntity baseModel) {
                // The callback carries only the relation from the response, not userId or
                // position.
                mView.onAttentionUser(baseModel.getRelation());
            }

            @Override
            public void error(String e) {
                mView.onAttentionUserError(e);
            }
        });
    }

    public void shareSuccess(boolean isShow, String type, String id) {
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(type, id), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity baseModel) {
                mView.shareSuccess(baseModel);
            }

            @Override
            public void error(String e) {
                mView.onError(e);
            }
        });
    }
}
