/*
 * Backs a profile screen of MyIView with independent network calls for wallet, user info, pets,
 * pet reminders, QR code, share reporting, chat group info and joining, and settings. Each method
 * builds its request, mostly through remoteInterfaceUtil, and runs it with mObservableExt on
 * mRxActivity. It then reports to a dedicated success or error callback on mView. The class
 * declares no fields of its own, so calls share no state here and can be issued in any order.
 */
package com.mivalio.app.presenter;

import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.PetsRemindsEntity;
import com.base.lib.model.QrCodeEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.retrofit.HttpResult;
import com.mivalio.app.presenter.view.MyIView;

import java.util.List;

public class MyPresenter extends CustomPresenter<MyIView> {


    public void getWalletInfo(boolean status) {
        // Builds the request body with remoteInterfaceUtil.getInfo(), the same helper getInfo
        // below uses, but calls the wallet endpoint.
        mObservableExt.execute(mRxActivity, mApi.getWalletInfo(remoteInterfaceUtil.getInfo()), false, new HttpResult<UserWalletEntity>() {
            @Override
            public void succeed(UserWalletEntity data) {
                mView.onGetWalletInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetWalletInfoError(msg);
            }

        });
    }

    public void getAllPets(boolean status) {
        // onGetUserPetsError takes no argument, so the failure message is not passed on.
        mObservableExt.execute(mRxActivity, mApi.getPets(remoteInterfaceUtil.getPets()), false, new HttpResult<List<PetEntity>>() {
            @Override
            public void succeed(List<PetEntity> data) {
                mView.onGetUserPets(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetUserPetsError();
            }

        });
    }


    public void getInfo(boolean status) {
        // The user profile arrives whole in onGetUserInfo. Failures carry the message to
        // onGetUserInfoError.
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), false, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity data) {
                mView.onGetUserInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetUserInfoError(msg);
            }

        });
    }


    public void getQrCode(boolean status) {
        // No request parameters are built. mApi.getQrCode is called with no arguments.
        mObservableExt.execute(mRxActivity, mApi.getQrCode(), false, new HttpResult<QrCodeEntity>() {
            @Override
            public void succeed(QrCodeEntity data) {
                mView.onGetQrCode(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetQrCodeError(msg);
            }

        });
    }

    public void getPetsReminds(boolean status, String petId, String type) {
        // The helper receives type before petId, the reverse of this method's parameter order.
        // Swapping them at a call site would send the wrong values.
        mObservableExt.execute(mRxActivity, mApi.getPetsReminds(remoteInterfaceUtil.getPetsReminds(type, petId)), false, new HttpResult<List<PetsRemindsEntity>>() {
            @Override
            public void succeed(List<PetsRemindsEntity> data) {
                mView.onGetPetsReminds(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetPetsRemindsError(msg);
            }

        });
    }

    public void shareSuccess(boolean status,String id, String type) {
        // Reports a completed share with id and type passed directly to mApi. The empty NullEntity
        // is forwarded to shareSuccess, and errors go to the shared onError.
        mObservableExt.execute(mRxActivity, mApi.shareSuccess(id, type), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.shareSuccess(data);
            }

            @Override
            public void error(String msg) {
                mView.onError(msg);
            }

        });
    }

    public void getCircleChatGroupInfo(boolean status, String groupId) {
        // Group details and their errors have their own callbacks, separate from the generic error
        // path.
        mObservableExt.execute(mRxActivity, mApi.getCircleChatGroupInfo(remoteInterfaceUtil.getCircleChatGroupInfo(groupId)), false, new HttpResult<ChatGroupInfoEntity>() {
            @Override
            public void succeed(ChatGroupInfoEntity data) {
                mView.getCircleChatGroupInfo(data);
            }

            @Override
            public void error(String msg) {
                mView.getCircleChatGroupInfoError(msg);
            }

        });
    }

    public void joinGroup(boolean status, String id) {
        // On success the view gets a fixed message string rather than server data, since the
        // response body is a NullEntity.
        mObservableExt.execute(mRxActivity, mApi.joinGroup(remoteInterfaceUtil.joinGroup(id)), false, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.onJoinCompleteGroup("加入群里成功");
            }

            @Override
            public void error(String msg) {
                mView.onJoinGroupError(msg);
            }

        });
    }
    public void getSettings(boolean status) {
        // Hands the full settings list to onInitSettingConfig. Errors use onGetDataError rather
        // than a settings-specific callback.
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()), false, new HttpResult<List<SettingConfigEntity>>() {
            @Override
            public void succeed(List<SettingConfigEntity> data) {
                mView.onInitSettingConfig(data);
            }

            @Override
            public void error(String msg) {
                mView.onGetDataError(msg);
            }

        });
    }


}
