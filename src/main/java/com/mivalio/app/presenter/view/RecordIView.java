/*
 * Callbacks for browse history: loading the list, the clear-history result, and errors.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.BrowseHistoryEntity;

import java.util.List;

public interface RecordIView {
    void onGetDataError(String code);
    void onGetBrowseHistoryList(List<BrowseHistoryEntity> list);
    void onClearBrowseHistory(String data);
}
