/*
 * Callbacks for a lost-pet list screen: loading the list, deleting an entry, following a user and
 * sharing, with message and code error paths.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.NullEntity;
import com.base.lib.model.PetLostListEntity;

import java.util.List;

public interface SeekPetsIView {
    void onDelPetLost(String data);
    void onError(String error);  // 返回错误消息
    void onGetDataError(String code);
    void onAttentionUser(String data);
    void onAttentionUserError(String code);
    void onGetPetLostList(List<PetLostListEntity> data);
    void shareSuccess(NullEntity nullEntity); //分享成功
}
