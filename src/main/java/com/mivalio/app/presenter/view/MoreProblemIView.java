/*
 * Delivers the help center's list of common problems, or an error message.
 */
package com.mivalio.app.presenter.view;

import com.base.lib.model.ProblemListEntity;

import java.util.List;

public interface MoreProblemIView {

    // 获取帮助中心常见问题列表
    void onGetProblemList(List<ProblemListEntity> entityList);

    void onGetDataError(String msg);
}
