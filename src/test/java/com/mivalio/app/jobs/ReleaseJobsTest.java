/*
 * Robolectric tests that drive the app's posting screens the way a user would, through AppDriver
 * and the in-process Backend. They check the intents started, the toasts, the view contents and
 * the post rows Backend records. Each test starts from the application that setUp gets, and logs
 * in first wherever a logged-in user is needed. The helpers feed the test intents back into the
 * screens: tapRelease and camera open the capture flow, and knownVideo registers video metadata
 * with the media shadows. returnResult and choose hand a finished screen's result back to the
 * screen that started it, and lastPost reads the newest post row.
 */
package com.mivalio.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.PostsInfoEntity;
import com.google.gson.JsonObject;
import com.mivalio.app.AppDriver;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.HomeActivity;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.VideoRecordActivity;
import com.mivalio.app.view.activity.image.ImagePreStringActivity;
import com.mivalio.app.view.activity.release.ImageEditActivity;
import com.mivalio.app.view.activity.release.ReleaseActivity;
import com.mivalio.app.view.activity.circle.CircleDetailsActivity;
import com.mivalio.app.view.activity.user.MyReleaseActivity;
import com.mivalio.app.view.duanshiping.TCVideoEditerActivity;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.video.JCameraView;
import com.xinlan.imageeditlibrary.view.TextStickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.Backend;

/** Capture, image edit, video trim, posting images/text and video, location/circle/topic, drafts. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseJobsTest {
    /**
     * Reset in setUp before every test. It is used to build intents, to reach the cache directory,
     * and through shadowOf(app) to read activities that any screen starts.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before each test, so no test sees another's login or screens; releaseRules depends
        // on this when it taps [+] before logging in.
        app = AppDriver.fresh();
    }

    /** Home's centre [+] button, as the user taps it: the screen it starts. */
    private Intent tapRelease() {
        HomeActivity home = AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.click(home, R.id.home_bottom_release);
        // Reads and consumes the next intent Home started; the caller either checks its target
        // (login for a guest) or launches it.
        return shadowOf(home).getNextStartedActivity();
    }

    private VideoRecordActivity camera() {
        Intent intent = tapRelease();
        // The intent must carry camera_type 259; the default of 0 makes a missing extra fail here.
        assertEquals(259, intent.getIntExtra("camera_type", 0));
        return AppDriver.launch(VideoRecordActivity.class, intent);
    }

    /** The device's media framework knows a video file: its length, one frame, one track of samples. */
    private static void knownVideo(String path, long durationMs) {
        // The value is registered as a string because MediaMetadataRetriever.extractMetadata
        // returns strings, so 5000 ms is stored as "5000".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        // One 32x24 frame at time 1, so a frame lookup on this path returns a bitmap.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        // One H.264 track of 320x240 with 4096 bytes of sample data, read through the same
        // DataSource the extractor is given for this path.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[4096]);
    }

    /** A finished screen's result handed back to the screen that started it for a result. */
    private static void returnResult(Activity from, Activity to, Intent started) {
        // Delivers the result code and data that `from` set to `to`; `started` must be the intent
        // `to` started for a result, so that the request code matches.
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.settle();
    }

    private static File imageFile(Application app, String name) throws IOException {
        // Writes into the cache directory under a fixed name, so a second call with the same name
        // overwrites the file.
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The release form as the capture flow opens it (a picture), or as a circle's page does (with its circle). */
    private static ReleaseActivity releaseWithImage(Application app, CircleInfoEntity circle) throws IOException {
        List<String> images = new ArrayList<>(Collections.singletonList(imageFile(app, "cat.png").getPath()));
        // The cast selects the putExtra(String, Serializable) overload for the list of paths.
        Intent intent = new Intent(app, ReleaseActivity.class).putExtra("imageList", (Serializable) images);
        if (circle != null) {
            // The circle extras are added only for the circle's-page case, and releaseText is sent
            // empty beside them.
            intent.putExtra("circleInfo", circle).putExtra("releaseText", "");
        }
        return AppDriver.launch(ReleaseActivity.class, intent);
    }

    private static JsonObject lastPost() {
        List<JsonObject> posts = Backend.rows("post");
        // The newest row; this throws if Backend holds no posts, so callers read it only after a
        // post was expected.
        return posts.get(posts.size() - 1);
    }

    /** [+] opens the camera; a shot picture goes on to the image preview with that picture. */
    @Test
    public void capturePhoto() {
        // The login must come before camera(), because a guest's [+] starts the login screen
        // instead (see releaseRules).
        AppDriver.loggedIn("13900000001");
        Activity camera = camera();
        ((JCameraView) camera.findViewById(R.id.jcameraview)).capture();
        AppDriver.settle();
        Activity preview = AppDriver.next(camera);
        assertTrue(preview instanceof ImagePreStringActivity);
        List<String> images = (List<String>) preview.getIntent().getSerializableExtra("mImageList");
        assertTrue(new File(images.get(0)).isFile());
        // With one picture the preview's counter reads "1/1".
        assertTrue(AppDriver.texts(preview.getWindow().getDecorView()).contains("1/1"));
    }

    /** A shot picture is edited (text sticker) in the preview; the edited picture goes on to the release form. */
    @Test
    public void editImage() {
        AppDriver.loggedIn("13900000001");
        Activity camera = camera();
        ((JCameraView) camera.findViewById(R.id.jcameraview)).capture();
        AppDriver.settle();
        Activity preview = AppDriver.next(camera);
        String original = ((List<String>) preview.getIntent().getSerializableExtra("mImageList")).get(0);
        AppDriver.click(preview, R.id.edit_button);
        // Peeked, not consumed, before next(), so this same intent can later be given to
        // returnResult.
        Intent started = shadowOf(preview).peekNextStartedActivityForResult().intent;
        Activity edit = AppDriver.next(preview);
        assertTrue(edit instanceof ImageEditActivity);
        ((EditText) edit.findViewById(R.id.textInput)).setText("乖狗狗");
        AppDriver.click(edit, R.id.next);
        AppDriver.settle(1500);
        assertTrue(edit.isFinishing());
        // The preview only gets the edited path once the editor's result is handed back;
        // committing before this would send the original.
        returnResult(edit, preview, started);
        AppDriver.click(preview, R.id.tv_actionBar_commit);
        // Read from the application's shadow, which records this start whichever screen makes it.
        Intent release = shadowOf(app).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        List<String> images = (List<String>) release.getSerializableExtra("imageList");
        assertEquals(1, images.size());
        // The edit produces a new file rather than overwriting the shot picture, so the path must
        // differ from the original yet still exist.
        assertNotEquals(original, images.get(0));
        assertTrue(new File(images.get(0)).isFile());
    }

    /** In the editor's text tool the colours are shown; picking one colours the text sticker and marks the swatch. */
    @Test
    public void editImagePicksATextColour() throws IOException {
        AppDriver.loggedIn("13900000001");
        String path = imageFile(app, "dog.png").getPath();
        Activity edit = AppDriver.launch(ImageEditActivity.class, new Intent(app, ImageEditActivity.class).putExtra("path", path));
        // The text input page stays hidden until the text tool is tapped.
        assertEquals(View.GONE, edit.findViewById(R.id.input_page).getVisibility());
        AppDriver.click(edit, R.id.textButton);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.input_page).getVisibility());
        ((EditText) edit.findViewById(R.id.textInput)).setText("乖狗狗");
        AppDriver.settle();
        TextStickerView sticker = ((ImageEditActivity) edit).mCurrentStickerView;
        assertEquals("乖狗狗", sticker.getText());
        // Before any pick the sticker uses "#FF394A", the same colour as the first swatch color_2
        // (0xFFFF394A).
        assertEquals("#FF394A", sticker.getColor());

        int[] swatches = {R.id.color_2, R.id.color_3, R.id.color_4, R.id.color_5, R.id.color_6, R.id.color_7};
        // The swatch backgrounds as ARGB ints; the sticker reports the same colour as "#RRGGBB",
        // for example color_7 0xFF2495FE and "#2495FE".
        int[] colours = {0xFFFF394A, 0xFFFFFFFF, 0xFF000000, 0xFFFDD02F, 0xFF38C620, 0xFF2495FE};
        for (int i = 0; i < swatches.length; i++) {
            View swatch = edit.findViewById(swatches[i]);
            // Each swatch must be laid out on screen with a nonzero size, not only present in the
            // layout.
            assertTrue(swatch.isShown() && swatch.getWidth() > 0 && swatch.getHeight() > 0);
            assertEquals(colours[i], ((ColorDrawable) swatch.getBackground()).getColor());
        }
        AppDriver.click(edit, R.id.color_7);
        assertEquals("#2495FE", sticker.getColor());
        for (int id : swatches) {
            // Exactly one swatch shows the mark drawable: the one just picked.
            assertEquals(id == R.id.color_7, ((ImageView) edit.findViewById(id)).getDrawable() != null);
        }
        AppDriver.click(edit, R.id.color_4);
        assertEquals("#000000", sticker.getColor());
        // Changing colour keeps the sticker's text.
        assertEquals("乖狗狗", sticker.getText());
        assertTrue(((ImageView) edit.findViewById(R.id.color_4)).getDrawable() != null);
        // Picking color_4 moves the mark, so color_7 loses its drawable.
        assertTrue(((ImageView) edit.findViewById(R.id.color_7)).getDrawable() == null);
    }

    /** A recorded video is preprocessed, opened in the editor, cut to 1-3 s and handed to the release form. */
    @Test
    public void trimVideo() {
        AppDriver.loggedIn("13900000001");
        Activity camera = camera();
        // The current static callback is saved so the wrapper can forward to it after registering
        // the video.
        IUIKitCallBack next = VideoRecordActivity.mCallBack;
        VideoRecordActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                // The recorded path is only known when recording ends, so the 5000 ms video is
                // registered here, before the camera's own handling reads it.
                knownVideo(((Intent) data).getStringExtra("camera_video_path"), 5000);
                next.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        };
        ((JCameraView) camera.findViewById(R.id.jcameraview)).record(5000);
        AppDriver.settle();
        Activity editor = AppDriver.next(camera);
        assertTrue(editor instanceof TCVideoEditerActivity);
        // A 5000 ms video shows its full range as "00:00 - 00:05".
        assertTrue(AppDriver.texts(editor.getWindow().getDecorView()).contains("00:00 - 00:05"));
        ((SeekBar) editor.findViewById(R.id.cut_start)).setProgress(1000);
        ((SeekBar) editor.findViewById(R.id.cut_end)).setProgress(3000);
        // Progress 1000 and 3000 show as "00:01 - 00:03", so the seek bars count milliseconds.
        assertTrue(AppDriver.texts(editor.getWindow().getDecorView()).contains("00:01 - 00:03"));
        AppDriver.click(editor, R.id.next_button);
        AppDriver.settle();
        Intent release = shadowOf(app).getNextStartedActivity();
        assertEquals(ReleaseActivity.class.getName(), release.getComponent().getClassName());
        File cut = new File(release.getStringExtra("key_video_editer_path"));
        assertTrue(cut.isFile() && cut.length() > 0);
        // The cut is written to a new file rather than replacing the editor's input.
        assertNotEquals(editor.getIntent().getStringExtra("key_video_editer_path"), cut.getPath());

        // leaving while the cut is still being made: the caller hears "cancel" and nothing after it
        List<String> heard = new ArrayList<>();
        // The static callback is replaced with one that records every outcome in order.
        TCVideoEditerActivity.mCallBack = new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                heard.add("success");
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                heard.add(errMsg);
            }
        };
        // A second editor is opened on the same video; tapping next and then finishing and
        // destroying it at once leaves the cut unfinished.
        ActivityController<TCVideoEditerActivity> again = Robolectric.buildActivity(TCVideoEditerActivity.class, editor.getIntent()).setup();
        again.get().findViewById(R.id.next_button).performClick();
        again.get().finish();
        again.destroy();
        AppDriver.settle();
        // Exactly one entry is expected: "cancel" from onError, with no "success" after it.
        assertEquals(Collections.singletonList("cancel"), heard);
    }

    /** Text, a picture and the private switch: the picture is uploaded, the post created in my circles, in My posts. */
    @Test
    public void postImages() throws IOException {
        AppDriver.loggedIn("13900000001");
        ReleaseActivity release = releaseWithImage(app, null);
        ((EditText) release.findViewById(R.id.input_des)).setText("团子的新玩具");
        // The private switch is expected to show up as is_privacy 1.
        AppDriver.click(release, R.id.privately);
        AppDriver.click(release, R.id.release_button);
        AppDriver.settle(1500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = lastPost();
        assertEquals("团子的新玩具", post.get("desc").getAsString());
        assertEquals(1, post.get("is_privacy").getAsInt());
        // With no circle chosen, the post goes to both circles the form presets for this user.
        assertEquals(2, post.getAsJsonArray("circles").size());
        String img = post.getAsJsonArray("imgs").get(0).getAsString();
        // The stored image is a URL under Backend's /files/, so the picture was uploaded rather
        // than sent as a local path.
        assertTrue(img.startsWith(Backend.start() + "/files/"));
        Intent next = shadowOf(release).getNextStartedActivity();
        assertEquals(CircleDetailsActivity.class.getName(), next.getComponent().getClassName());
        // After posting, the form opens the details of the post's first circle.
        assertEquals(post.getAsJsonArray("circles").get(0).getAsString(), next.getStringExtra("circleId"));
        Activity mine = AppDriver.launch(MyReleaseActivity.class, new Intent(app, MyReleaseActivity.class));
        ListView mineList = mine.findViewById(R.id.lv_release);
        // Header rows are skipped, so the first real item is the newest post.
        assertEquals("团子的新玩具", ((PostsInfoEntity) mineList.getAdapter().getItem(mineList.getHeaderViewsCount())).getDesc());
    }

    /** A video post gets a signature, the video and its first-frame cover are published, the post created. */
    @Test
    public void postVideo() throws IOException {
        AppDriver.loggedIn("13900000001");
        File video = new File(app.getCacheDir(), "TXUGC_1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file holds 2048 zero bytes; its length and frame come from knownVideo, not from
            // these bytes.
            out.write(new byte[2048]);
        }
        // Registered at 3000 ms so that the form's metadata and frame lookups on this path
        // succeed.
        knownVideo(video.getPath(), 3000);
        ReleaseActivity release = AppDriver.launch(ReleaseActivity.class,
                new Intent(app, ReleaseActivity.class).putExtra("key_video_editer_path", video.getPath()));
        ((EditText) release.findViewById(R.id.input_des)).setText("柯基冲刺第二弹");
        AppDriver.click(release, R.id.release_button);
        AppDriver.settle(1500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject post = lastPost();
        // Type 2 is expected for a post made from a video path.
        assertEquals(2, post.get("type").getAsInt());
        assertTrue(post.get("video").getAsString().endsWith("TXUGC_1.mp4"));
        // The cover is stored as a .jpg picture.
        assertTrue(post.getAsJsonArray("imgs").get(0).getAsString().endsWith(".jpg"));
    }

    /** Opens a chooser from the form, acts on it and hands its result back to the form. */
    private static void choose(ReleaseActivity release, int button, java.util.function.Consumer<Activity> act) {
        AppDriver.click(release, button);
        // Peeked before next() so the same intent can be passed to returnResult afterwards.
        Intent started = shadowOf(release).peekNextStartedActivityForResult().intent;
        Activity chooser = AppDriver.next(release);
        AppDriver.settle(1000);
        act.accept(chooser);
        AppDriver.settle();
        // The chooser must have finished itself after the action; otherwise it has no result to
        // hand back.
        assertTrue(chooser.isFinishing());
        returnResult(chooser, release, started);
    }

    /** Taps the view showing {@code text} on the screen. */
    private static void tapText(View root, String text) {
        // The search covers the whole tree and clicks every TextView whose text matches, not only
        // the first.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            AppDriver.click(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tapText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static void tapRow(ListView list, int position) {
        // getChildAt indexes the visible children, so the row clicked matches `position` only
        // while the list is unscrolled; the position also serves as the id.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /** Pick a place; replace the preset circles and topics by one chosen on their screens; the post carries them. */
    @Test
    public void attachLocationCircleTopic() throws IOException {
        AppDriver.loggedIn("13900000001");
        AppDriver.launch(HomeActivity.class, new Intent(app, HomeActivity.class));
        ReleaseActivity release = releaseWithImage(app, null);
        // A fresh form presets the user's two circles.
        assertTrue(AppDriver.texts(release.findViewById(R.id.qz_list)).containsAll(Arrays.asList("上海猫奴俱乐部", "柯基联盟")));
        choose(release, R.id.location, c -> tapRow(c.findViewById(R.id.list_location), 0));
        // "不选择" clears the preset circles before a single circle is picked on the next visit.
        choose(release, R.id.circle, c -> tapText(c.getWindow().getDecorView(), "不选择"));
        choose(release, R.id.circle, c -> {
            ListView list = c.findViewById(R.id.list_circle);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Each visible circle row is checked for the name, and only the matching row's
                // check is tapped.
                if (AppDriver.texts(list.getChildAt(i)).contains("柯基联盟")) {
                    AppDriver.click(list.getChildAt(i).findViewById(R.id.check));
                }
            }
        });
        // "不参与" clears the topics; the next visit picks row 1.
        choose(release, R.id.topic, c -> tapText(c.getWindow().getDecorView(), "不参与"));
        choose(release, R.id.topic, c -> tapRow(c.findViewById(R.id.list_topic), 1));
        // The place is read from the form itself so it can be compared with what the post stores.
        String place = AppDriver.texts(release.findViewById(R.id.dz_list)).get(0);
        assertEquals(Collections.singletonList("柯基联盟"), AppDriver.texts(release.findViewById(R.id.qz_list)));
        assertEquals(Collections.singletonList("遛狗日记"), AppDriver.texts(release.findViewById(R.id.ht_list)));
        AppDriver.click(release, R.id.release_button);
        AppDriver.settle(1500);
        JsonObject post = lastPost();
        assertEquals(place, post.get("address_name").getAsString());
        // Circles are stored as ids only, while topics are stored as objects with id and name.
        assertEquals("[\"2\"]", post.get("circles").toString());
        assertEquals("[{\"id\":\"2\",\"name\":\"遛狗日记\"}]", post.get("topics").toString());
    }

    /** Save a draft (text, picture, private), find it under My posts > drafts, reopen it prefilled and post it. */
    @Test
    public void drafts() throws IOException {
        AppDriver.loggedIn("13900000001");
        ReleaseActivity release = releaseWithImage(app, null);
        ((EditText) release.findViewById(R.id.input_des)).setText("还没想好怎么写");
        AppDriver.click(release, R.id.privately);
        AppDriver.click(release, R.id.draft_button);
        // Saving a draft shows this toast and closes the form without creating a post.
        assertEquals("你的内容将暂时保存，在我的发布中查看", ShadowToast.getTextOfLatestToast());
        assertTrue(release.isFinishing());
        // Counted after the draft, so the later +1 proves that only the reopened draft was posted.
        int posts = Backend.rows("post").size();
        Activity mine = AppDriver.launch(MyReleaseActivity.class, new Intent(app, MyReleaseActivity.class));
        tapText(mine.getWindow().getDecorView(), "草稿箱");
        Activity drafts = AppDriver.next(mine);
        RecyclerView list = drafts.findViewById(R.id.lv_release);
        assertTrue(AppDriver.texts(list).contains("还没想好怎么写"));
        // Tapping the first row's rool view reopens the draft in a new release form.
        AppDriver.click(list.getChildAt(0).findViewById(R.id.rool));
        ReleaseActivity reopened = (ReleaseActivity) AppDriver.next(drafts);
        assertEquals("还没想好怎么写", ((EditText) reopened.findViewById(R.id.input_des)).getText().toString());
        // The reopened form again carries the user's preset circles.
        assertTrue(AppDriver.texts(reopened.findViewById(R.id.qz_list)).containsAll(Arrays.asList("上海猫奴俱乐部", "柯基联盟")));
        AppDriver.click(reopened, R.id.release_button);
        AppDriver.settle(1500);
        assertEquals(posts + 1, Backend.rows("post").size());
        // The private setting survives the draft.
        assertEquals(1, lastPost().get("is_privacy").getAsInt());
    }

    /** The gate and the rules: a guest goes to login; no pictures left, or a circle I am not in, posts nothing. */
    @Test
    public void releaseRules() throws IOException {
        // With nobody logged in, [+] starts the login screen.
        assertEquals(LogInActivity.class.getName(), tapRelease().getComponent().getClassName());

        AppDriver.loggedIn("13900000001");
        int posts = Backend.rows("post").size();
        ReleaseActivity release = releaseWithImage(app, null);
        RecyclerView grid = release.findViewById(R.id.select_image_rv);
        // Deleting the only picture leaves the form empty, so tapping release must create no row.
        AppDriver.click(grid.getChildAt(0).findViewById(R.id.delete_button));
        AppDriver.click(release, R.id.release_button);
        AppDriver.settle(1500);
        assertEquals(posts, Backend.rows("post").size());

        CircleInfoEntity other = new CircleInfoEntity();
        // Circle 3 is not among the circles the logged-in user is in, so posting into it is
        // refused with a toast naming it.
        other.setCircle_id("3");
        other.setName("小宠天地");
        release = releaseWithImage(app, other);
        AppDriver.click(release, R.id.release_button);
        AppDriver.settle(1500);
        assertEquals("你还未加入圈子「小宠天地」", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, Backend.rows("post").size());
    }
}
