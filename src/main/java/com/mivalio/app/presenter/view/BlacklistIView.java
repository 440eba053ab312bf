/*
 * Receives the blacklist and the result of removing an entry, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.BlacklistEntity;

import java.util.List;

public interface BlacklistIView {
    void onGetBlacklist(List<BlacklistEntity> entity);
    void onGetDataError(String msg);

    void onDelBlacklist(String msg);
}
