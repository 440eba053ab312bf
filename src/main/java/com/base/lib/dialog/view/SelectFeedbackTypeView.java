/*
 * Lets the user choose one of four feedback categories inside a CustomDialog. The four rows are
 * found in initView, and all four use this object as their click listener. onClick maps the tapped
 * row's id to a fixed category label, passes that label to the listener when one is set, and then
 * closes the dialog. setListener must be called before any tap, because onClick dismisses through
 * the stored dialog every time.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Marked for the instrumentation library; onClick brackets its work with that library's enter and
 * exit calls.
 */
@NBSInstrumented
public class SelectFeedbackTypeView extends BaseView implements View.OnClickListener {
    /**
     * Set only by setListener, and used by onClick on every tap.
     */
    private CustomDialog mCustomDialog;
    private OnFeedbackClickListener mListener;


    private RelativeLayout mFeedbackTypeAccount;
    private RelativeLayout mFeedbackTypeVideo;
    private RelativeLayout mFeedbackTypeInteractive;
    private RelativeLayout mFeedbackTypeService;

    public SelectFeedbackTypeView(@NonNull Context context) {
        super(context);
    }

    public SelectFeedbackTypeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectFeedbackTypeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.select_feedback_type;
    }

    @Override
    protected void initView(View mainView) {
        mFeedbackTypeAccount = mainView.findViewById(R.id.feedback_type_account);
        mFeedbackTypeVideo = mainView.findViewById(R.id.feedback_type_video);
        mFeedbackTypeInteractive = mainView.findViewById(R.id.feedback_type_interactive);
        mFeedbackTypeService = mainView.findViewById(R.id.feedback_type_service);
    }

    @Override
    protected void initEvent(View mainView) {
        mFeedbackTypeAccount.setOnClickListener(this);
        mFeedbackTypeVideo.setOnClickListener(this);
        mFeedbackTypeInteractive.setOnClickListener(this);
        mFeedbackTypeService.setOnClickListener(this);
    }

    /**
     * Stores both references together; the dialog is the one onClick will dismiss after reporting
     * a choice.
     */
    public void setListener(CustomDialog customDialog, OnFeedbackClickListener listener) {
        mCustomDialog = customDialog;
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls pair up around the whole handler, so the exit call stays last,
        // after the dismiss.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        // Each branch compares the view id with one row; a click from any other view skips them
        // all and only dismisses.
        if (v.getId() == R.id.feedback_type_account) {
            if (mListener != null) {
                mListener.onClick("账号（登录、修改资料）");
            }
        } else if (v.getId() == R.id.feedback_type_video) {
            if (mListener != null) {
                mListener.onClick("视频（发布、播放、1分钟视频）");
            }
        } else if (v.getId() == R.id.feedback_type_interactive) {
            if (mListener != null) {
                mListener.onClick("互动（关注、点赞、评论、个人主页、聊天）");
            }
        } else if (v.getId() == R.id.feedback_type_service) {
            if (mListener != null) {
                mListener.onClick("服务（商品购买、客服、商家信息）");
            }
        }
        // Runs whether or not a listener is set, so every tap closes the dialog.
        mCustomDialog.dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Receives the label text of the chosen category, not an index or an id.
     */
    public interface OnFeedbackClickListener {
        void onClick(String type);
    }
}
