/*
 * Lets a user ask for a refund on the order named by the "order_id" extra. On start it loads that
 * order through the presenter, using the goods-order lookup when a "type" extra is present and the
 * service-order lookup otherwise, and fills the header from whichever callback answers. The user
 * picks a reason from a dialog, may type a note and may attach images, which are compressed and
 * then uploaded so the selection widget can hold their URLs. Submitting sends id, reason, note and
 * image URLs to the refund call for the same order kind. onApplyServiceOrderRefund shows the
 * returned message and applyGoodsOrderRefund posts an "order_list_refresh" event, and both then
 * close the screen.
 */
package com.mivalio.app.view.activity.serve;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.base.lib.base.BaseMVPActivity;
import com.base.lib.dialog.view.CancellationReasonView;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.PathImageCompressManager;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.model.ServiceOrderEntity;
import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.mivalio.app.R;
import com.mivalio.app.presenter.ApplyRefundPresenter;
import com.mivalio.app.presenter.view.ApplyRefundIView;
import com.mivalio.app.view.activity.image.ImageManager;
import com.mivalio.app.view.widget.SelectImageTableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * 申请退款
 */
@NBSInstrumented
public class ApplyRefundActivity extends BaseMVPActivity<ApplyRefundPresenter> implements ApplyRefundIView, PathImageCompressManager.PathImageCompressListener, View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private SimpleDraweeView mImage;
    private TextView mServiceName;
    private TextView mServiceRemark;
    private TextView mOrderMoney;
    private EditText mNoteEdit;
    private TextView mCauseView;
    private TextView mSubmitButton;
    private SelectImageTableView mSelectView;
    /**
     * Copied from the compressor's end flag; onUploadImage dismisses the progress dialog only
     * while this is true, so the dialog stays up while more compressed images may still arrive.
     */
    private boolean mUploadImageEnd = false;//图片上传完成
    private String order_id = "";//订单id
    private String refund_reason = "";//退款原因
    private String refund_explain = "";//退款备注
    /**
     * Any non-empty value marks a goods order and empty or null marks a service order, both for
     * the load in initView and for the branch taken on submit.
     */
    private String type;
    /**
     * Rebuilt from the selection widget on every submit, so it matches the widget's URLs at that
     * moment.
     */
    private List<String> refund_imgs = new ArrayList<>();//退款单图片
    /**
     * Set only by onGetServiceOrderInfo and read by setData.
     */
    private ServiceOrderEntity orderEntity;
    private OrderDetailsBean orderDetailsBean;

    @Override
    protected String initTitle() {
        return "申请退款";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void initView() {
        // getStringExtra gives null when the extra is absent, and TextUtils.isEmpty treats null as
        // empty, so no order load is started.
        order_id = getIntent().getStringExtra("order_id");
        type = getIntent().getStringExtra("type");
        mImage = findViewById(R.id.image);
        mServiceName = findViewById(R.id.name);
        mServiceRemark = findViewById(R.id.remark);
        mOrderMoney = findViewById(R.id.order_money);
        mNoteEdit = findViewById(R.id.note);
        mCauseView = findViewById(R.id.cause);
        mSubmitButton = findViewById(R.id.submit);
        mSelectView = findViewById(R.id.selectImageTableView);
        mSelectView.initAddButton();
        if (!TextUtils.isEmpty(order_id)) {
            // Only the service lookup takes this map; the goods lookup is passed order_id
            // directly.
            HashMap<String, String> map = new HashMap<>();
            map.put("id", order_id);
            if (!TextUtils.isEmpty(type)) {
                mPresenter.getOrderInfo(true, order_id);
            } else {
                mPresenter.getServiceOrderInfo(true, map);
            }
        }
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Needs orderEntity to be set; in this class setData is called only from
        // onGetServiceOrderInfo, right after that assignment.
        Glide.with(this).load(orderEntity.getService_img()).into(mImage);
        mServiceName.setText(orderEntity.getService_name());
        mServiceRemark.setText(orderEntity.getService_remark());
        // The amount is shown exactly as returned, with only the yuan sign added.
        mOrderMoney.setText("¥" + orderEntity.getPay_money());
    }

    @Override
    protected void initEvent() {
        // The reason view goes to the activity's own onClick, while submit has a separate listener
        // below.
        mCauseView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The note is optional and may be an empty string; only the reason is checked.
                refund_explain = mNoteEdit.getText().toString();
                refund_imgs.clear();
                refund_imgs.addAll(mSelectView.getUploadUrl());
                // refund_reason is set only by the reason dialog's onSubmit, so submitting before
                // a pick stops here with a toast.
                if (TextUtils.isEmpty(refund_reason)) {
                    showToast("请选择退款原因");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("id", order_id);
                map.put("refund_reason", refund_reason);
                map.put("refund_explain", refund_explain);
                map.put("refund_imgs", refund_imgs);
                // Same test on type as in initView with the branches swapped: an empty type still
                // goes to the service-order call.
                if (TextUtils.isEmpty(type)) {
                    mPresenter.applyServiceOrderRefund(true, map);
                } else {
                    mPresenter.applyGoodsOrderRefund(true, map);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the image picker is handled; other results are passed to
        // super and otherwise ignored.
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES && resultCode == RESULT_OK) {
            List<String> selectList = data.getStringArrayListExtra("selectItems");
            if (selectList.size() > 0) {
                // The dialog opened here is closed in onUploadImage after the last image, or in
                // onUploadImageError on the first failure.
                showDialog("图片处理中...");
                PathImageCompressManager.getInstance().startCompress(selectList, this);
            }
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ApplyRefundPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void onGetServiceOrderInfo(ServiceOrderEntity orderEntity) {
        this.orderEntity = orderEntity;
        this.setData();
    }

    @Override
    public void onGetDataError(String message) {
        //获取数据失败
        showToast(message);
    }

    @Override
    public void onApplyServiceOrderRefund(String message) {
        showToast(message);
        finish();
    }

    @Override
    public void onAddPetLostError(String message) {
        showToast(message);

    }

    @Override
    public void onError(String message) {
        showToast(message);

    }

    /**
     * 获取订单详情
     */
    @Override
    public void getOrderInfo(OrderDetailsBean orderDetailsBean) {
        this.orderDetailsBean = orderDetailsBean;
        // If the order or its details are missing or empty, the header views are left as they are.
        if (this.orderDetailsBean == null) return;
        if (this.orderDetailsBean.getDetails() == null) return;
        if (this.orderDetailsBean.getDetails().size() <= 0)
            return;
        // Only the first detail entry is shown, and its picture is loaded only if it has at least
        // one image.
        if (this.orderDetailsBean.getDetails().get(0).getImgs() != null && this.orderDetailsBean.getDetails().get(0).getImgs().size() > 0) {
            Glide.with(this).load(this.orderDetailsBean.getDetails().get(0).getImgs().get(0)).into(mImage);
        }
        mServiceName.setText(this.orderDetailsBean.getDetails().get(0).getGoods_name());
        mServiceRemark.setText(this.orderDetailsBean.getDetails().get(0).getSku_name());
        mOrderMoney.setText("¥" + this.orderDetailsBean.getPay_money());
    }

    /**
     * 申请商品订单退款
     */
    @Override
    public void applyGoodsOrderRefund(NullEntity nullEntity) {
        // Posts an empty payload under the "order_list_refresh" tag, so subscribers to that tag
        // can refresh before this screen finishes.
        EventBus.getDefault().post("", "order_list_refresh");
        finish();
    }

    /**
     * 上传图片
     */
    @Override
    public void onUploadImage(String imgPath, String url) {
        // Pairs the local path with its uploaded URL in the widget, which is where submit later
        // reads the URLs from via getUploadUrl.
        mSelectView.refreshUpload(imgPath, url);
        if (mUploadImageEnd) {
            dismissDialog();
        }
    }

    @Override
    public void onUploadImageError(String imgPath, String message) {
        showToast(message);
        // Dismisses the progress dialog on any failure, whatever the end flag says.
        dismissDialog();
    }

    @Override
    public void onCompressComplete(List<String> compressImage, boolean end) {
        // Stored before the upload starts so that the matching onUploadImage sees whether this was
        // the final image. Each callback uploads only compressImage.get(0).
        mUploadImageEnd = end;
        mSelectView.addImage(compressImage);
        mPresenter.uploadImage(false, compressImage.get(0));
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.cause) {
            // The picked text is both displayed on the cause view and stored as refund_reason,
            // which is the value submitted.
            DialogManager.getInstance().showReasonMenuDialog(mContext, "1", new CancellationReasonView.CancellationReasonListener() {
                @Override
                public void onSubmit(String kind) {
                    mCauseView.setText(kind);
                    refund_reason = kind;
                }
            });
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the end mark follows it, so the base class's
        // creation work falls inside the traced span.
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
}
