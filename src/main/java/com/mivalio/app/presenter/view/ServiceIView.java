/*
 * Receives two separate problem lists of the same type and the setting config entries, with one
 * shared error code callback.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ProblemListEntity;
import com.base.lib.model.SettingConfigEntity;

import java.util.List;

public interface ServiceIView {
    void onGetProblemList(List<ProblemListEntity> problemListEntities);
    void onGetProblemList2(List<ProblemListEntity> problemListEntities);
    void onGetDataError(String code);

    void onInitSettingConfig(List<SettingConfigEntity> list);
}
