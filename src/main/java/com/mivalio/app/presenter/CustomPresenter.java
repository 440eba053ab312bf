/*
 * Base for the presenters here. It holds the typed view, and when the view is attached it installs
 * an error hook on the shared request helper that handles 401 and 403 responses.
 */
package com.mivalio.app.presenter;

import android.content.Intent;

import com.base.lib.base.BasePresenter;
import com.base.lib.manager.HintManager;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.view.activity.LogInActivity;

public class CustomPresenter<T> extends BasePresenter {
    public T mView;

    /**
     * Call this before any request, since the callbacks in the subclasses reach the view through
     * mView.
     */
    public void setIView(T view) {
        this.mView = view;
        // On 401/403 for a logged-in user, log out and send them to the login screen
        mObservableExt.setCustomError((code, message, result) -> {
            if (code == 401 || code == 403) {
                // Only a logged-in user is logged out and sent to LogInActivity; for anyone else
                // the hook does nothing with these codes.
                if (AppUserUtils.isLogIn(getContext())) {
                    HintManager.getInstance().showToast(getContext(), message);
                    AppUserUtils.logout(getContext());
                    HintManager.getInstance().showToast(getContext(), "未登录，请登录");
                    Intent intent = new Intent(getContext(), LogInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getContext().startActivity(intent);
                }
            }
        });
    }

}
