/*
 * Callbacks for a search landing screen: hot keywords and hot videos, sharing one error code
 * callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.HotSearchKeywordEntity;
import com.base.lib.model.HotVideoEntity;

public interface SearchIView {
    void onGetHotSearchKeyword(HotSearchKeywordEntity hotSearchKeywordEntity);
    void onGetHotVideo(HotVideoEntity hotVideoEntity);
    void onGetDataError(String code);
}
