/*
 * Receives the list of reminder icons, or a failure message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.RemindIconsEntity;

import java.util.List;

public interface AddRemindAffairIView {
    void onGetPetRemindIcons(List<RemindIconsEntity> arrayList);
    void onGetDataError(String msg);
}
