/*
 * Lets a page take a photo or pick gallery images and hands back local file paths.
 * showCameraDialog first checks camera and storage permissions; if any is missing it only requests
 * them with code 3 and returns, so the caller must show the dialog again after the grant. A menu
 * choice adds a headless PickFragment, which starts the camera or the document picker from
 * onCreate. It collects the result in onActivityResult, removes itself, and then posts a call to
 * the activity's own onActivityResult with code 1001 and the path list. compressImage works
 * independently on any file path.
 */
package com.mivalio.app.view.activity.image;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.base.lib.config.FileConfig;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.imagepicker.provider.ImagePickerProvider;
import com.mivalio.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选择图片：拍照或从相册选择。
 * 选好的图片（本地文件路径）以 requestCode 1001、RESULT_OK、extra "selectItems"（ArrayList&lt;String&gt;）
 * 交给发起页面的 onActivityResult。
 */
public class ImageManager {

    /**
     * 选择图片的结果 requestCode
     */
    public static final int REQUEST_SELECT_IMAGES = 1001;
    /**
     * 结果里图片路径列表的 key
     */
    public static final String EXTRA_SELECT_IMAGES = "selectItems";
    /**
     * 申请拍照、存储权限的 requestCode（结果顺序：拍照、存储）
     */
    public static final int REQUEST_PERMISSIONS = 3;

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String FRAGMENT_TAG = "ImageManager.PickFragment";
    /**
     * Upper bound in pixels for the longer side after compression.
     */
    private static final int MAX_SIZE = 1280;

    /**
     * Lazily created singleton; volatile keeps the double-checked locking in getInstance from
     * publishing a half-built object.
     */
    private static volatile ImageManager mImageManager;

    public static ImageManager getInstance() {
        if (mImageManager == null) {
            synchronized (ImageManager.class) {
                if (mImageManager == null) {
                    mImageManager = new ImageManager();
                }
            }
        }
        return mImageManager;
    }

    /**
     * 弹出“拍照 / 从相册选择 / 取消”；没有拍照、存储权限时先申请权限
     *
     * @param maxCount 最多可选几张
     */
    public void showCameraDialog(Activity activity, int maxCount) {
        if (!hasPermissions(activity)) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_PERMISSIONS);
            return;
        }
        // Indices follow the list order: 0 opens the camera with a limit of one, 1 opens the
        // gallery with maxCount, and 2 (cancel) does nothing.
        DialogManager.getInstance().showTextMenuDialog(activity, Arrays.asList("拍照", "从相册选择", "取消"), 2, R.color.main_text, position -> {
            if (position == 0) {
                pick(activity, PickFragment.MODE_CAMERA, 1);
            } else if (position == 1) {
                startScannerTask(activity, maxCount);
            }
        });
    }

    /**
     * 打开相册选择图片
     *
     * @param maxCount 最多可选几张
     */
    public void startScannerTask(Activity activity, int maxCount) {
        pick(activity, PickFragment.MODE_ALBUM, maxCount);
    }

    /**
     * 压缩图片：长边不超过 1280，JPEG 保存到 FileConfig.IMAGE_TEMP_PATH
     *
     * @return 压缩后的文件路径，无法读取图片时返回原路径
     */
    public String compressImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size until the longer side fits; for a 4000x3000 image, 4000 and
        // 4000/2=2000 exceed 1280 but 4000/4=1000 does not, so sampleSize is 4 and the result is
        // 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A null bitmap means the file could not be decoded, so the caller gets its own path back
        // unchanged.
        if (bitmap == null) {
            return path;
        }
        File file = newImageFile("pet_compress_");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 80 JPEG; on a write error the original path is returned instead, and the
            // finally block recycles the bitmap in either case.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
        }
    }

    private boolean hasPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void pick(Activity activity, int mode, int maxCount) {
        Bundle args = new Bundle();
        args.putInt(PickFragment.ARG_MODE, mode);
        args.putInt(PickFragment.ARG_MAX_COUNT, maxCount);
        // The fragment is added without a view, and state loss is allowed, so it can attach even
        // after the activity saved its state; the activity must be a FragmentActivity or the cast
        // fails.
        PickFragment fragment = new PickFragment();
        fragment.setArguments(args);
        ((FragmentActivity) activity).getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private static File newImageFile(String prefix) {
        File dir = new File(FileConfig.IMAGE_TEMP_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp separates calls; the prefix tells camera, album and compressed
        // files apart.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 无界面的 Fragment：打开相机或系统相册，把结果转成本地文件路径后交给所在页面
     */
    public static class PickFragment extends Fragment {

        static final String ARG_MODE = "mode";
        static final String ARG_MAX_COUNT = "maxCount";
        static final int MODE_CAMERA = 0;
        static final int MODE_ALBUM = 1;

        private static final int REQUEST_CAMERA = 1;
        private static final int REQUEST_ALBUM = 2;
        private static final String STATE_CAMERA_PATH = "cameraPath";

        /**
         * 拍照保存的文件
         */
        private String mCameraPath;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // On recreation only the saved camera path is restored; returning early keeps the
            // camera or picker from being launched a second time.
            if (savedInstanceState != null) {
                mCameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
                return;
            }
            if (requireArguments().getInt(ARG_MODE) == MODE_CAMERA) {
                File file = newImageFile("pet_camera_");
                mCameraPath = file.getAbsolutePath();
                // The camera app writes into this file through a FileProvider content URI, which
                // is why the read and write grants are added below.
                Uri uri = FileProvider.getUriForFile(requireContext(), ImagePickerProvider.getFileProviderName(requireContext()), file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Multiple selection is requested only when more than one image is allowed.
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, requireArguments().getInt(ARG_MAX_COUNT) > 1);
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString(STATE_CAMERA_PATH, mCameraPath);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ArrayList<String> paths = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK) {
                // The camera result carries no data, so success is judged by the target file
                // existing.
                if (requestCode == REQUEST_CAMERA && new File(mCameraPath).exists()) {
                    paths.add(mCameraPath);
                } else if (requestCode == REQUEST_ALBUM && data != null) {
                    int maxCount = requireArguments().getInt(ARG_MAX_COUNT);
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        // Stops once maxCount paths were copied, even if the picker returned more;
                        // failed copies do not count toward the limit.
                        for (int i = 0; i < clipData.getItemCount() && paths.size() < maxCount; i++) {
                            addCopy(clipData.getItemAt(i).getUri(), paths);
                        }
                    } else if (data.getData() != null) {
                        addCopy(data.getData(), paths);
                    }
                }
            }
            // Taken before the removal, because once the fragment is detached requireActivity
            // would throw inside the posted call.
            Activity activity = requireActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // Cancelled or empty results produce no callback to the page at all.
            if (!paths.isEmpty()) {
                // 等本次结果分发结束后再交给页面
                new Handler(Looper.getMainLooper()).post(() -> deliver(activity, paths));
            }
        }

        /**
         * 相册返回的内容复制成本地文件，加入路径列表
         */
        private void addCopy(Uri uri, ArrayList<String> paths) {
            // The running index in the name keeps copies made within the same millisecond from
            // sharing a file.
            File file = newImageFile("pet_album_" + paths.size() + "_");
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return;
                }
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                paths.add(file.getAbsolutePath());
            } catch (IOException e) {
                // A failed copy removes the partial file and leaves its path out of the list.
                file.delete();
            }
        }

        /**
         * 结果交给页面的 onActivityResult(1001, RESULT_OK, selectItems)
         */
        private static void deliver(Activity activity, ArrayList<String> paths) {
            Intent result = new Intent();
            result.putStringArrayListExtra(EXTRA_SELECT_IMAGES, paths);
            try {
                // onActivityResult is protected on Activity, so it is looked up by reflection;
                // invoke still dispatches to the page's override, and any reflection failure is
                // rethrown unchecked.
                Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, REQUEST_SELECT_IMAGES, Activity.RESULT_OK, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
