/*
 * Receives one problem's details, or an error code.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ProblemInfoEntity;

public interface ProblemInfoIView {
    void onGetProblemInfo(ProblemInfoEntity problemInfoEntity);
    void onGetDataError(String code);
}
