/*
 * Builds and shows bottom-anchored dialogs that wrap a custom view in CustomDialog. Each show
 * method creates the view and wraps it. It then hands the view its dialog and listener so the view
 * can dismiss itself. Finally it sets bottom gravity and a slide-up animation and shows the
 * dialog.
 */
package com.mivalio.app.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.base.lib.base.CustomDialog;
import com.mivalio.app.R;

public class DialogUtil {
    private static DialogUtil mDialogUtil;

    /**
     * The single instance is created lazily. A second null check inside the lock keeps two threads
     * from both creating one.
     */
    public static DialogUtil getInstance() {
        if (null == mDialogUtil) {
            synchronized (DialogUtil.class) {
                if (null == mDialogUtil)
                    mDialogUtil = new DialogUtil();
            }
        }
        return mDialogUtil;
    }

    public void showDialogSelectFolderDialog(Context context, DialogSelectFolderView.DialogConfirmListener listener) {
        DialogSelectFolderView def = new DialogSelectFolderView(context);
        CustomDialog dialog = new CustomDialog(context, def, R.style.dialog);
        def.setDialogData(dialog, listener);
        // The window settings are applied before show(), so the first appearance already uses
        // them.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        dialog.show();
    }

    public void showVodCommentListDialog(Context context, String vodId, VodCommentListView.VodCommentListener listener) {
        VodCommentListView vodCommentListView = new VodCommentListView(context);
        CustomDialog dialog = new CustomDialog(context, vodCommentListView, R.style.dialog);
        vodCommentListView.setCommentData(dialog, vodId, listener);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        dialog.show();
    }

}
