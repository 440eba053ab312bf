/*
 * Receives a list of icon strings to choose from, or an error.
 */
package com.mivalio.app.presenter.view;

import java.util.List;

public interface SelectCircleIconIView {
    void onGetIconList(List<String> data);
    void onGetIconListError(String code);
}
