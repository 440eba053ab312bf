/*
 * Wraps the AndPermission runtime-permission flow and a direct permission check. permission()
 * requests a set of runtime permissions and shows a non-cancelable rationale dialog when the
 * library asks for one. It calls back on both grant and denial, so callers that need the outcome
 * check each permission afterwards with checkPermission.
 */
package com.base.lib.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.base.lib.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class PermissionManager {

    /**
     * PermissionManager
     */
    private static PermissionManager mPermissionManager;

    /**
     * getInstance
     *
     * @return PermissionManager
     */
    public static PermissionManager getInstance() {
        if (mPermissionManager == null) {
            synchronized (PermissionManager.class) {
                if (mPermissionManager == null) {
                    // Created once on first use; the class holds no other state, so every caller
                    // shares this stateless instance.
                    mPermissionManager = new PermissionManager();
                }
            }
        }
        return mPermissionManager;
    }

    /**
     * 权限申请
     *
     * @param context             context
     * @param permissions         permissions
     * @param permissionInterface PermissionInterface
     */
    public void permission(final Context context, String[] permissions, final PermissionInterface permissionInterface) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale((context1, data, executor) -> {
                    // Permission.transformText turns the raw permission strings into readable
                    // names, which are joined one per line into the rationale message.
                    List<String> permissionNames = Permission.transformText(context1, data);
                    String message = context1.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));
                    // setCancelable(false) forces a choice: the positive button resumes the
                    // request through executor.execute(), and the negative one ends it through
                    // executor.cancel().
                    new AlertDialog.Builder(context1)
                            .setCancelable(false)
                            .setTitle(context1.getString(R.string.message_permission_cancel))
                            .setMessage(message)
                            .setPositiveButton(context1.getString(R.string.message_permission_accredit), (dialog, which) -> executor.execute())
                            .setNegativeButton(context1.getString(R.string.message_permission_cancel), (dialog, which) -> executor.cancel())
                            .show();
                })
                .onGranted(granted -> {
                    // Grant and denial both call completeResult with no argument, so the callback
                    // cannot tell which happened; a null callback is allowed.
                    if (permissionInterface != null) {
                        permissionInterface.completeResult();
                    }
                })
                .onDenied(denied -> {
                    if (permissionInterface != null) {
                        permissionInterface.completeResult();
                    }
                })
                .start();
    }

    /**
     * 权限验证
     *
     * @param context    context
     * @param permission permission
     */
    public boolean checkPermission(Context context, String permission) {
        // Returns true only for PERMISSION_GRANTED; any other result, including denial, gives
        // false.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    /**
     * 描述：权限结果回调
     */
    public interface PermissionInterface {

        /**
         * 完成
         */
        void completeResult();

    }

}
