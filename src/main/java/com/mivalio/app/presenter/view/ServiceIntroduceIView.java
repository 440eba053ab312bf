/*
 * Receives pet service categories for an introduction screen, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ServiceCategoryEntity;

import java.util.List;

public interface ServiceIntroduceIView {
    void onGetPetServiceCategories(List<ServiceCategoryEntity> serviceCategories);
    void onGetDataError(String code);
}
