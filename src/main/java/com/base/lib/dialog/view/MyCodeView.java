/*
 * Shows the user's own QR code with avatar and name in a dialog and lets the user save the code as
 * a PNG in the camera folder. setInfo encodes the user id locally into a 400x400 code with the app
 * logo. setCodeInfo displays a remote code image through Glide and downloads the same URL on a
 * worker thread, keeping the save button disabled until that download returns. Either way the
 * bitmap to save ends up in mBitmapCode, which a save click passes to a SaveImageTask that writes
 * the file in the background and adds it to the media store; only setInfo installs a dismiss
 * listener.
 */
package com.base.lib.dialog.view;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.manager.zxing.encode.CodeCreator;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * 个人二维码
 */
@NBSInstrumented
public class MyCodeView extends BaseView {

    /**
     * Avatar view, loaded from a URI string in both setInfo and setCodeInfo.
     */
    private SimpleDraweeView mImageHead;
    private TextView mCodeName;
    private ImageView mCodeImage;
    private TextView mSave;
    private CustomDialog mCustomDialog;
    /**
     * Bitmap handed to the save task; filled by encoding in setInfo or by the worker thread after
     * setCodeInfo.
     */
    private Bitmap mBitmapCode;
    private Bitmap mBitmapLogo;
    /**
     * Last started save; checked in the dismiss listener before the code bitmap is recycled, and
     * cancelled there.
     */
    private SaveImageTask mSaveImageTask;

    public MyCodeView(@NonNull Context context) {
        super(context);
    }

    public MyCodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCodeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_my_code;
    }

    @Override
    protected void initView(View view) {
        mCodeName = view.findViewById(R.id.code_name);
        mImageHead = view.findViewById(R.id.image_head);
        mCodeImage = view.findViewById(R.id.image_code);
        mSave = view.findViewById(R.id.save);
    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
            }
        });
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // AsyncTask instances run only once, so each click builds a new task around the
                // current mBitmapCode, which may still be null.
                mSaveImageTask = new SaveImageTask();
                mSaveImageTask.execute(mBitmapCode);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 设置生成二维码
     *
     * @param dialog
     * @param userName
     * @param userId
     */
    public void setInfo(final CustomDialog dialog, String url, String userName, String userId) {
        mCustomDialog = dialog;
        mImageHead.setImageURI(url);
        mCodeName.setText(userName);
        mBitmapLogo = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.logo);
        // The logo decoded just above is embedded in the 400 by 400 code built from userId.
        mBitmapCode = CodeCreator.createQRCode(userId, 400, 400, mBitmapLogo);
        mCodeImage.setImageBitmap(mBitmapCode);

        mCustomDialog.setOnDismissListener(dialog1 -> {
            // Recycling waits on the save task: while it is pending or running, the code bitmap is
            // left alive so the background compress can still read it.
            if (mBitmapCode != null && !mBitmapCode.isRecycled()
                    && (mSaveImageTask == null || mSaveImageTask.getStatus() == AsyncTask.Status.FINISHED)) {
                mBitmapCode.recycle();
                mBitmapCode = null;
            }
            // The logo served only the encoding step and is recycled on every dismissal that finds
            // it unrecycled.
            if (mBitmapLogo != null && !mBitmapLogo.isRecycled()) {
                mBitmapLogo.recycle();
                mBitmapLogo = null;
            }
            if (mSaveImageTask != null) {
                // Cancelling with interruption makes the task skip onPostExecute, so no toast
                // appears after the dialog is gone.
                mSaveImageTask.cancel(true);
            }
        });
    }

    /**
     * 设置二维码
     *
     * @param dialog
     * @param url
     * @param userName
     * @param codeUrl
     */
    public void setCodeInfo(final CustomDialog dialog, String url, String userName, String codeUrl) {
        mCustomDialog = dialog;
        mImageHead.setImageURI(url);
        mCodeName.setText(userName);
        // Save is disabled and greyed until the handler reports that the download has returned.
        mSave.setClickable(false);
        mSave.setBackgroundResource(R.drawable.base_round_30_999999);
        this.codeUrl = codeUrl;

        // Glide's copy is for display only; the saved image comes from the separate download
        // started below.
        Glide.with(mContext).load(codeUrl).into(mCodeImage);

        // The thread starts even for an empty URL; returnBitmap then catches a
        // MalformedURLException and returns null, the button is still enabled, and a later save
        // reports failure.
        new Thread(runnable).start();
    }

    /**
     * Set by setCodeInfo before the worker thread starts and read by that thread.
     */
    private String codeUrl = "";

    /**
     * 开启线程，获取网络图片
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // mBitmapCode is assigned on the worker thread, then the empty message hands control
            // to the handler.
            mBitmapCode = returnBitmap(codeUrl);
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * 监听线程获取到图片之后，更新UI
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Handled on the looper the handler was created on, the one that built this view, so
            // the button can be changed here.
            super.handleMessage(msg);
            mSave.setClickable(true);
            mSave.setBackgroundResource(R.drawable.base_round_30_0078ff);
        }
    };

    /**
     * 获取网络图片
     *
     * @param url
     * @return
     */
    private Bitmap returnBitmap(String url) {
        // Two failure exits: an unparsable URL returns null at once, and an I/O error while
        // connecting or reading returns the still-null bitmap.
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (fileUrl == null) {
            return bitmap;
        }
        try {
            // The connection goes through an instrumentation wrapper and is then used as an
            // HttpURLConnection for input.
            HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(fileUrl.openConnection());
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // Whatever decoding yields, null included, becomes the return value.
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 保存
     */
    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        /**
         * Filled in doInBackground, then read in onPostExecute to register the file.
         */
        String newImagePath = "";

        @Override
        protected Boolean doInBackground(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];
            // A null bitmap fails the task before any path is built or file written.
            if (bitmap == null) {
                return false;
            }
            // Target is external storage, then DCIM/Camera, then QrCode followed by the current
            // time in milliseconds and .png.
            newImagePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + "QrCode" + new Date().getTime() + ".png";
            File file = new File(newImagePath);
            // An existing file under the same millisecond name is deleted before writing.
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG ignores the quality argument, so 90 does not affect the saved file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                // Reached only when compress, flush and close completed without an exception.
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread after a task that was not cancelled; success registers the
            // file and toasts, failure only toasts.
            if (result) {
                ablumUpdate(mContext, newImagePath);
                showToast("保存成功");
            } else {
                showToast("保存失败");
            }
        }

    }

    /**
     * 保存到相册
     *
     * @param context
     * @param path
     */
    public void ablumUpdate(Context context, String path) {
        // Missing path or context, and below a missing or zero-length file, end the method without
        // any media store change.
        if (TextUtils.isEmpty(path) || context == null) {
            return;
        }
        File file = new File(path);
        if (file.exists() && file.length() != 0) {
            ContentValues values = new ContentValues(2);
            String imageSubfix = getExtensionName(path);
            // jpeg is used when getExtensionName returns empty; the task's own paths end in .png,
            // so they register as image/png.
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + (TextUtils.isEmpty(imageSubfix) ? "jpeg" : imageSubfix));
            values.put(MediaStore.Images.Media.DATA, path);
            // Inserts a row whose DATA column points at the saved file, making it visible in the
            // external image collection.
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return;
        }
    }

    /**
     * 获取扩展名
     *
     * @param filename
     * @return
     */
    public String getExtensionName(String filename) {
        // Only text after the last dot, and not a dot at the very end, counts: a.tar.gz gives gz,
        // readme and name. give an empty string.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

}
