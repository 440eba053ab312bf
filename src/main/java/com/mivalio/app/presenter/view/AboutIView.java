/*
 * Receives a fetched version entity, or an error message if fetching it failed.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.GetVersionEntity;

public interface AboutIView {
    void onGetVersion(GetVersionEntity entity);
    void onGetVersionError(String msg);
}
