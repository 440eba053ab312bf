/*
 * Draws a two-tab header bar (position 0 and position 1) and sends its clicks to one optional
 * CheckedChange listener. initView looks up the child views from the layout that initViewId names,
 * and initEvent then registers this view as their click handler, so initView must run first.
 * Switching tabs, by a click or by setCurrentPosition, goes through initChecked, which restyles
 * both tabs and then reports the position.
 */
package com.mivalio.app.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.base.BaseView;
import com.base.lib.utils.DensityUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.utils.AppUserUtils;

@NBSInstrumented
public class CircleTopBarView extends BaseView implements View.OnClickListener {
	/**
	 * 我的宠友圈
	 */
	private TextView mCircle;
	/**
	 * 我的留言
	 */
	private TextView mMessage;
	/**
	 * 呼叫，联系联系人
	 */
	private ImageView mCircleCall;
	/**
	 * Visible on tab 0 and hidden on tab 1. mCircleCall does the opposite, but only the tab clicks
	 * swap them.
	 */
	private ImageView mCircleButton;
	/**
	 * 搜索
	 */
	private ImageView mCircleSearch;
	/**
	 * After initChecked, only the selected tab's dot is shown; for any position other than 0 or 1,
	 * neither is.
	 */
	private View mDotCircle, mDotMessage;
	/**
	 * Badge on the message tab, set only by setPointVisibility and untouched by tab changes.
	 */
	private View mPointMessage;
	/**
	 * 0为宠友圈，1为留言
	 */
	private int mCurrentPosition;
	/**
	 * May be null; every callback checks for that first.
	 */
	private CheckedChange mCheckedChange;

	public CircleTopBarView(@NonNull Context context) {
		super(context);
	}

	public CircleTopBarView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleTopBarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initView(View view) {
		mCircle = view.findViewById(R.id.circle);
		mMessage = view.findViewById(R.id.message);
		mCircleCall = view.findViewById(R.id.iv_call);
		mCircleButton = view.findViewById(R.id.iv_circle);
		mCircleSearch = view.findViewById(R.id.iv_circle_search);

		mDotCircle = view.findViewById(R.id.dot_circle);
		mDotMessage = view.findViewById(R.id.dot_message);
		mPointMessage = view.findViewById(R.id.point_message);
	}

	@Override
	protected void initEvent(View view) {
		mCircle.setOnClickListener(this);
		mMessage.setOnClickListener(this);
		mCircleCall.setOnClickListener(this);
		mCircleSearch.setOnClickListener(this);
		mCircleButton.setOnClickListener(this);
		view.findViewById(R.id.iv_add).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.circle:
				// Tapping the tab that is already active is ignored, so the listener hears only
				// real changes.
				if (mCurrentPosition != 0) {
					mCurrentPosition = 0;
					mCircleButton.setVisibility(VISIBLE);
					mCircleCall.setVisibility(GONE);
					initChecked();
				}
				break;
			case R.id.message:
				// The switch happens only if hintLogIn returns true; otherwise the position and
				// icons stay as they were.
				if (AppUserUtils.hintLogIn(mContext)) {
					if (mCurrentPosition != 1) {
						mCurrentPosition = 1;
						mCircleButton.setVisibility(GONE);
						mCircleCall.setVisibility(VISIBLE);
						initChecked();
					}
				}
				break;
			case R.id.iv_call:
				if (mCheckedChange != null) {
					mCheckedChange.onClickCall();
				}
				break;
			case R.id.iv_circle:
				if (mCheckedChange != null) {
					mCheckedChange.onClickCircle();
				}
				break;
			case R.id.iv_circle_search:
				if (mCheckedChange != null) {
					mCheckedChange.onClickSearch();
				}
				break;
			case R.id.iv_add:
				if (mCheckedChange != null) {
					mCheckedChange.onClickAdd(v);
				}
				break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Always calls initChecked, even for the same value, but doesn't swap the call and circle
	 * icons as a click does.
	 */
	public void setCurrentPosition(int currentPosition) {
		mCurrentPosition = currentPosition;
		initChecked();
	}

	public void initChecked() {
		mDotCircle.setVisibility(GONE);
		mDotMessage.setVisibility(GONE);
		// Each size is converted from dp to px and back to a whole sp value, because setTextSize
		// reads its argument as sp.
		int checkedTextSize = DensityUtil.px2sp(mContext, DensityUtil.dp2px(mContext, 18));
		int normalTextSize = DensityUtil.px2sp(mContext, DensityUtil.dp2px(mContext, 16));
		// Both tabs are reset to the normal style first, so at most one ends up emphasised.
		mCircle.setTextSize(normalTextSize);
		mCircle.setTextColor(getColor(R.color.deep_gray));
		mCircle.setTypeface(null, Typeface.NORMAL);
		mMessage.setTextSize(normalTextSize);
		mMessage.setTextColor(getColor(R.color.deep_gray));
		mMessage.setTypeface(null, Typeface.NORMAL);
		switch (mCurrentPosition) {
			case 0:
				// Bold is applied to the typeface that was just reset to normal.
				mCircle.setTypeface(mCircle.getTypeface(), Typeface.BOLD);
				mCircle.setTextSize(checkedTextSize);
				mCircle.setTextColor(getColor(R.color.main_text_color));
				mDotCircle.setVisibility(VISIBLE);
				break;
			case 1:
				mMessage.setTypeface(mMessage.getTypeface(), Typeface.BOLD);
				mMessage.setTextSize(checkedTextSize);
				mMessage.setTextColor(getColor(R.color.main_text_color));
				mDotMessage.setVisibility(VISIBLE);
				break;
			// An unknown position leaves both tabs plain but is still reported.
			default:
				break;
		}
		// The callback runs after restyling, from both the click path and setCurrentPosition.
		if (mCheckedChange != null) {
			mCheckedChange.onCheckedChange(mCurrentPosition);
		}
	}

	public void setCheckedChange(CheckedChange checkedChange) {
		mCheckedChange = checkedChange;
	}

	public void setPointVisibility(boolean isShow) {
		if (isShow) {
			mPointMessage.setVisibility(VISIBLE);
		} else {
			mPointMessage.setVisibility(GONE);
		}
	}

	@Override
	protected int initViewId() {
		return R.layout.view_circle_top_bar;
	}

	/**
	 * Callbacks are delivered on the click that triggers them; onClickAdd receives the tapped add
	 * view.
	 */
	public interface CheckedChange {
		void onCheckedChange(int position);

		void onClickCall();

		void onClickCircle();

		void onClickSearch();

		void onClickAdd(View view);
	}
}
