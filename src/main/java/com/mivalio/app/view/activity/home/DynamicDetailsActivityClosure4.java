package com.mivalio.app.view.activity.home;

import com.base.lib.dialog.view.DialogConfirmView;

class DynamicDetailsActivityClosure4 implements DialogConfirmView.DialogConfirmListener {
    final DynamicDetailsActivity dynamicDetailsActivity;

    DynamicDetailsActivityClosure4(DynamicDetailsActivity dynamicDetailsActivity) {
        this.dynamicDetailsActivity = dynamicDetailsActivity;
    }

    @Override
    public void onDialogConfirmConfirm() {
        dynamicDetailsActivity.mPresenter.delPosts(true, dynamicDetailsActivity.mDynamicId);
    }

    @Override
    public void onDialogConfirmCancel() {
    }
}
