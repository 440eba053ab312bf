/*
 * Resolves the launcher activity through the package manager with an ACTION_MAIN and
 * CATEGORY_LAUNCHER intent, then launches it through AppDriver. If the privacy dialog is showing,
 * it is accepted. The test then follows each started activity until HomeActivity or until none is
 * started, skipping the guide screen. The visible texts of each screen are printed, along with any
 * other dialog still showing at the end. When the screenshot property is set, the final decor view
 * is drawn into a PNG, which needs the native graphics mode declared on the class.
 */
package com.mivalio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.NativeActivity;
import com.mivalio.app.view.dialog.DialogProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (README): starts the stand-in server, launches the manifest's launcher activity
 * the way Android does, goes the way a new user goes (agree to the privacy terms, skip the guide)
 * to the home screen and prints what each screen shows. -Dscreenshot=FILE also writes a PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = AppDriver.fresh();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The entry class comes from the manifest's launcher entry, so the same activity Android
        // would start is used.
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setClassName makes the launcher intent explicit while keeping its action and category,
        // as the intent the activity receives.
        Activity screen = AppDriver.launch(cls, launch.setClassName(app, info.activityInfo.name));
        System.out.println("Started " + cls.getName() + " (application " + app.getClass().getName() + ")");
        // Kept so the final popup check can tell a later dialog apart from this privacy dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof DialogProtocol && dialog.isShowing()) {
            System.out.println("  privacy terms: " + AppDriver.texts(dialog.getWindow().getDecorView()));
            AppDriver.click(dialog.findViewById(R.id.dialog_protocol_ok_tv));
            System.out.println("  agreed");
        }
        Activity next;
        // Stops at HomeActivity, or when AppDriver.next returns null because the current screen
        // started nothing.
        while (!(screen instanceof HomeActivity) && (next = AppDriver.next(screen)) != null) {
            screen = next;
            System.out.println("Screen " + screen.getClass().getName() + ": " + AppDriver.texts(screen.getWindow().getDecorView()));
            if (screen instanceof NativeActivity) {
                AppDriver.click(screen, R.id.tv_tiao);
                System.out.println("  skipped the guide");
            }
        }
        // A longer wait than the default 600 ms, so the home screen's network results are in
        // before its texts are read.
        AppDriver.settle(1500);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen " + screen.getClass().getName() + ":");
        for (String text : AppDriver.texts(root)) {
            System.out.println("  " + text);
        }
        Dialog popup = ShadowDialog.getLatestDialog();
        // Only a dialog other than the privacy one is reported, and only while it is still
        // showing.
        if (popup != null && popup.isShowing() && popup != dialog) {
            System.out.println("Popup: " + AppDriver.texts(popup.getWindow().getDecorView()));
        }
        String shot = System.getProperty("screenshot");
        if (shot != null && !shot.isEmpty()) {
            // createBitmap rejects a zero size, so a 0x0 root still gives a 1x1 bitmap instead of
            // failing.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + shot);
        }
        // Drops any start intents still queued on the application once the walk is done.
        shadowOf(app).clearNextStartedActivities();
    }
}
