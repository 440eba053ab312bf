/*
 * Startup callbacks: the version-check result or its error, and a user id with its IM signature.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.VersionEntity;

public interface WelcomeView {
    void onGetVersionUpdateSucceed(VersionEntity entity);
    void onGetVersionUpdateError(String msg);
    void onGetImSign(String userId, String userSig);
}
