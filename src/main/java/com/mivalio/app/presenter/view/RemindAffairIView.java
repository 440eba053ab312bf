/*
 * Callbacks for a reminders screen: banners, a pet's reminders and per-month reminder data, all
 * sharing one error code callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.BannersEntity;
import com.base.lib.model.PetRemindEntity;
import com.base.lib.model.RemindMonthEntity;

import java.util.List;

public interface RemindAffairIView {
    void onGetBanners( List<BannersEntity> data);
    void onGetDataError(String code);
    void onGetPetRemind(List<PetRemindEntity> petRemindEntities);
    void onGetPetRemindMonth(List<RemindMonthEntity> remindMonthEntities);
}
