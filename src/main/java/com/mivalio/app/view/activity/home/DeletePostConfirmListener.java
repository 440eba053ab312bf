/*
 * Confirm-dialog listener for a DynamicDetailsActivity: confirming asks that activity's presenter
 * to delete the post identified by its mDynamicId, and cancelling does nothing.
 */
package com.mivalio.app.view.activity.home;

import com.base.lib.dialog.view.DialogConfirmView;

class DeletePostConfirmListener implements DialogConfirmView.DialogConfirmListener {
    final DynamicDetailsActivity dynamicDetailsActivity;

    DeletePostConfirmListener(DynamicDetailsActivity dynamicDetailsActivity) {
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
