/*
 * Shows one service reservation, fetched through the presenter by the "order_id" extra and
 * displayed with its QR code, time, pet, service and shop in onGetServiceOrderInfo. The int "type"
 * extra picks the mode: 0 is the plain reservation view, and 1 shows the save section and makes
 * the toolbar back button open the business details screen instead of finishing. Saving draws the
 * qr_page layout into mBitmapContent on the main thread and hands it to SaveImageTask, which
 * writes a PNG in the background. On success the file is registered with the media store through
 * ablumUpdate. onDestroy cancels the task and frees the bitmap only when no write can still be
 * using it.
 */
package com.mivalio.app.view.activity.serve;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.model.ServiceOrderEntity;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyReservationPresenter;
import com.mivalio.app.presenter.view.MyReservationIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.TimeUtil;
import com.mivalio.app.view.activity.HomeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

@NBSInstrumented
public class MyReservationActivity extends BaseMVPActivity<MyReservationPresenter> implements MyReservationIView {

    /**
     * 0 预约  1 提交预约成功
     */
    public static final String TYPE = "type";
    public NBSTraceUnit _nbs_trace;

    private int mType;
    private String order_id;

    private ImageView mQrImage;
    private TextView mOrderNo;
    private LinearLayout mTimeLl;
    private TextView mTime;
    private TextView mPet;
    private TextView mService;
    private TextView mAddress;
    private TextView mTimeDes;
    private TextView mPetDes;
    private TextView mServiceDes;
    private TextView mAddressDes;
    private LinearLayout mQrPage;


    private Bitmap mBitmapCode;
    /**
     * Snapshot of qr_page, shared with SaveImageTask while the write runs, so onDestroy must not
     * recycle it early.
     */
    private Bitmap mBitmapContent;
    private SaveImageTask mSaveImageTask;

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.page_bg);
        // Any non-zero type, not only 1, gets the success title.
        mType = getIntent().getIntExtra(TYPE, 0);
        if (mType == 0)
            return "我的预约";
        else
            return "预定成功";
    }


    @Override
    protected int initViewId() {
        return R.layout.activity_my_reservation;
    }

    @Override
    protected void initView() {
        order_id = getIntent().getStringExtra("order_id");
        mToolbarView.setBackground(R.color.page_bg);
        mQrImage = findViewById(R.id.qr_image);
        mOrderNo = findViewById(R.id.order_no);
        mTimeLl = findViewById(R.id.time_ll);
        mTime = findViewById(R.id.time);
        mPet = findViewById(R.id.pet);
        mService = findViewById(R.id.service);
        mAddress = findViewById(R.id.address);
        mTimeDes = findViewById(R.id.time_des);
        mPetDes = findViewById(R.id.pet_des);
        mServiceDes = findViewById(R.id.service_des);
        mAddressDes = findViewById(R.id.address_des);
        mQrPage = findViewById(R.id.qr_page);

        // The save section appears only in the success mode.
        findViewById(R.id.save_page).setVisibility(mType == 0 ? View.GONE : View.VISIBLE);

        // The order is requested under the key "id"; if the extra is missing, the map holds a null
        // value.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", order_id);
        mPresenter.getServiceOrderInfo(true, map);

        mToolbarView.toolbarBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // In success mode the back button does not finish this screen; it starts business
                // details instead.
                if (mType == 0) {
                    finish();
                } else {
                    startActivity(new Intent(mContext, BusinessDetailsActivity.class));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showDialog("正在保存到手机本地");
                // The bitmap takes qr_page's current laid-out size, so the page must be measured
                // and non-empty, because createBitmap rejects a zero width or height. Drawing into
                // the canvas captures what is on screen, including the QR image once Glide has
                // loaded it.
                mBitmapContent = Bitmap.createBitmap(
                        mQrPage.getWidth(),
                        mQrPage.getHeight(),
                        Bitmap.Config.ARGB_8888
                );
                Canvas canvas = new Canvas(mBitmapContent);
                mQrPage.draw(canvas);
                // Each click creates a new task, and mSaveImageTask always points to the latest
                // one, which is the task onDestroy checks.
                mSaveImageTask = new SaveImageTask();
                mSaveImageTask.execute(mBitmapContent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.pay_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                startActivity(new Intent(mContext, HomeActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSaveImageTask != null)
            mSaveImageTask.cancel(true);
        if (mBitmapCode != null && !mBitmapCode.isRecycled()) {
            mBitmapCode.recycle();
            mBitmapCode = null;
        }
        // The content bitmap is recycled only when no task exists or the task has FINISHED. A
        // pending or running task may still be compressing the bitmap on its background thread,
        // and the cancel(true) above does not wait for it to stop.
        if (mBitmapContent != null && !mBitmapContent.isRecycled()
                && (mSaveImageTask == null || mSaveImageTask.getStatus() == AsyncTask.Status.FINISHED)) {
            mBitmapContent.recycle();
            mBitmapContent = null;
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MyReservationPresenter();
        mPresenter.setIView(this);

    }

    @Override
    public void onGetDataError(String msg) {

    }

    @Override
    public void onGetServiceOrderInfo(ServiceOrderEntity order) {
        // Glide is bound to this activity, so the QR image load follows the activity's lifecycle.
        Glide.with(this)
                .load(order.getQr_code())
                .into(mQrImage);
        // The time row is visible only for order type 1; for other types it is hidden, although
        // mTime is still filled.
        mTimeLl.setVisibility(order.getType() == 1 ? View.VISIBLE : View.GONE);
        mOrderNo.setText(order.getOrder_no());
        // TimeUtil formats the service time with the pattern "MM-dd HH:mm", giving month, day,
        // hour and minute.
        mTime.setText(TimeUtil.timeToStr(order.getService_time(), "MM-dd HH:mm"));
        mTimeDes.setText("本次服务预计时长：90分钟");
        mPet.setText(order.getPet_name() + "（" + order.getPet_breed() + "）");
        // The phone number shown belongs to the signed-in user from AppUserUtils, not to the
        // order.
        mPetDes.setText("联系电话：" + AppUserUtils.getUserInfo(mContext).getMobile());
        mService.setText(order.getService_name());
        mServiceDes.setText(order.getService_remark());
        mAddress.setText(order.getShop_name());
        mAddressDes.setText(order.getShop_address());
    }

    /**
     * Inserts a media store row for an image file so galleries can list it. It returns without
     * effect for an empty path, a null context, or a file that is missing or zero-length. The mime
     * type comes from the extension: YD123.png gives image/png, and a name without an extension
     * gives image/jpeg.
     */
    public void ablumUpdate(Context ctx, String imgsrc) {
        if (TextUtils.isEmpty(imgsrc) || ctx == null)
            return;
        final File loadedFile = new File(imgsrc);
        if (!loadedFile.exists() || loadedFile.length() == 0)
            return;
        ContentValues values = new ContentValues(2);
        String headExt = getExtensionName(imgsrc);
        String subExt = TextUtils.isEmpty(headExt) ? "jpeg" : headExt;
        values.put("mime_type", "image/" + subExt);
        values.put("_data", imgsrc);
        ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns the text after the last dot. It returns an empty string when the name is null or
     * empty, has no dot, or ends with the dot: "a/b.png" gives "png" and "b." gives "".
     */
    public String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Writes one bitmap to a PNG file off the main thread and reports success. newImagePath is set
     * in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the main
     * thread.
     */
    private final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {

        String newImagePath;

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            Bitmap bitmap = params[0];
            // The name uses the current milliseconds, for example YD1234567890123.png, under
            // DCIM/Camera on the external storage root; any file already at that path is deleted
            // first.
            newImagePath = Environment.getExternalStorageDirectory()
                    + File.separator + Environment.DIRECTORY_DCIM
                    + File.separator + "Camera" + File.separator
                    + "YD" + new Date().getTime() + ".png";
            File file = new File(newImagePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                ablumUpdate(mContext, newImagePath);
                showToast("保存成功");
            } else {
                showToast("保存失败");
            }
            dismissDialog();
        }
    }
}
