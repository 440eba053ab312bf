package com.mivalio.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.config.Api;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.retrofit.RemoteInterfaceUtil;
import com.base.lib.retrofit.RetrofitFactory;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.mivalio.app.utils.AppUserUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import server.Backend;

/** Runs the app the way a user does: the stand-in server, the screens the app starts, taps. */
public final class AppDriver {
    private static final String[] PERMISSIONS = {
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private AppDriver() {
    }

    /** A fresh server state, pointed at by the app; the user grants the permissions the app asks for. */
    public static Application fresh() {
        // Start, then reset, so each test begins from empty server state.
        Backend.start();
        Backend.reset();
        Application app = RuntimeEnvironment.getApplication();
        // Granted ahead of time so that no permission prompt holds up a screen.
        shadowOf(app).grantPermissions(PERMISSIONS);
        return app;
    }

    /** A seed user logged in through the server's own SMS login, saved the way the app saves it. */
    public static UserInfoEntity loggedIn(String mobile) {
        Application app = RuntimeEnvironment.getApplication();
        // Init again so the Api is built on this application.
        RetrofitFactory.init(app);
        Api api = RetrofitFactory.getInstance().getApi();
        RemoteInterfaceUtil params = new RemoteInterfaceUtil();
        String smsId = api.getSmsCode(params.getSmsCode("86", mobile)).blockingFirst().getData().getSms_id();
        UserInfoEntity user = api.login(params.getLogIn("86", mobile, smsId, Backend.lastSmsCode(mobile))).blockingFirst().getData();
        // The token and the user are saved separately; screens that read either one see a
        // logged-in user.
        AppUserUtils.saveToken(app, user.getAccess_token());
        AppUserUtils.saveUser(app, user);
        return user;
    }

    /** Lets the main thread, the network threads and the server work for a while. */
    public static void settle(long millis) {
        // Sleeps 20 ms between idles so network threads and the server can post results. It always
        // runs at least once and idles once more at the end.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void settle() {
        // A default of 600 ms.
        settle(600);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        settle();
        return activity;
    }

    /** Starts the screen that {@code from} asked Android to start, the way Android would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // Checks the activity first, then the application, because starts made from the
        // application context are recorded there.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            // Null means nothing was started.
            return null;
        }
        try {
            // Only explicit intents can be followed here, since the class comes from the intent's
            // component.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static void click(View view) {
        if (view == null) {
            throw new AssertionError("no such view");
        }
        // Refuses a view a user could not tap: hidden, or with zero width or height.
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            throw new AssertionError("cannot be tapped: " + name(view) + " shown=" + view.isShown()
                    + " " + view.getWidth() + "x" + view.getHeight());
        }
        // performClick runs the click listener without touch events, so touch handling such as
        // EasySwipeMenuLayout's is not exercised.
        view.performClick();
        settle();
    }

    private static String name(View view) {
        try {
            // A view without an id resource entry throws here, so its toString is used instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.toString();
        }
    }

    /** The user picks one photo in the gallery the app opened (PictureSelector). */
    public static void pickPhoto() throws IOException {
        File f = File.createTempFile("photo", ".png");
        // Only the eight-byte PNG signature is written; there is no image data after it.
        Files.write(f.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        LocalMedia media = new LocalMedia();
        media.setPath(f.getAbsolutePath());
        // Hands the pick straight to the listener PictureSelector keeps. The app must already have
        // opened the gallery so that listener is set.
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));
        settle();
    }

    /** The texts a user sees on an activity's window, in order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a user sees on a screen, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE subtrees are skipped by checking each view's own flag.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped. Order is depth-first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The first shown text view under {@code root} that reads exactly {@code text}, or null. */
    public static View find(View root, String text) {
        // Exact, case-sensitive match on the whole text.
        return first(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The first shown view with this id under {@code root}, whose text (when given) is {@code text}, or null. */
    public static View find(View root, int id, String text) {
        // A null text matches on the id alone, whatever kind of view has it.
        return first(root, v -> v.getId() == id && (text == null
                || (v instanceof TextView && text.equals(((TextView) v).getText().toString()))));
    }

    /** Taps the shown view with this id (and text) on a screen. */
    public static void tap(Activity a, int id, String text) {
        View v = find(a.getWindow().getDecorView(), id, text);
        if (v == null) {
            throw new AssertionError("no view " + id + " " + text + " in " + texts(a));
        }
        click(v);
    }

    private static View first(View view, Predicate<View> test) {
        // The same visibility rule and depth-first order as collect; the first match wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
