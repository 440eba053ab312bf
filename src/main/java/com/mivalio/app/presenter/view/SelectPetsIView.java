/*
 * Receives the user's pets; the error callback takes no argument.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.PetEntity;

import java.util.List;

public interface SelectPetsIView {
    void onGetUserPets(List<PetEntity> petEntity);
    void onGetUserPetsError();
}
