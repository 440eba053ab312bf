/*
 * Shows a single-column wheel of string options inside a CustomDialog and reports which one the
 * user picked. The caller lets the view inflate its layout and then calls initOptions with the
 * dialog, the options, a start index and a listener. The submit button reads the wheel's current
 * item, hands that index to the listener and dismisses the dialog. Cancel only dismisses.
 */
package com.base.lib.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.R;
import com.base.lib.base.BaseView;
import com.base.lib.base.CustomDialog;
import com.base.lib.utils.StringUtils;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * 单选滑动弹窗
 */
public class OptionsPickerDialog extends BaseView {
    /**
     * Set in initView; initOptions and the submit handler both use it, so initView must have run
     * before either.
     */
    private WheelView mWheelView;
    private CustomDialog mCustomDialog;
    private SelectOptionsListener mSelectOptionsListener;

    public OptionsPickerDialog(@NonNull Context context) {
        super(context);
    }

    public OptionsPickerDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionsPickerDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_options_picker;
    }

    @Override
    protected void initView(View mainView) {
        mWheelView = mainView.findViewById(R.id.options);
    }

    @Override
    protected void initEvent(View mainView) {

        // The listener is optional: without one, submit still closes the dialog but reports
        // nothing.
        mainView.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (mSelectOptionsListener != null) {
                int currentItem = mWheelView.getCurrentItem();
                mSelectOptionsListener.onSelectOptions(currentItem);
            }
            mCustomDialog.dismiss();
        });

        mainView.findViewById(R.id.btnCancel).setOnClickListener(v ->
                mCustomDialog.dismiss());
    }

    public void initOptions(CustomDialog customDialog, String[] options, int selectedIndex, SelectOptionsListener selectOptionsListener){
        // Converts the array to a list and defers to the list overload, so both entry points share
        // one setup.
        initOptions(customDialog, StringUtils.arrayToList(options), selectedIndex, selectOptionsListener);
    }

    public void initOptions(CustomDialog customDialog, List<String> options, int selectedIndex, SelectOptionsListener selectOptionsListener) {
        mCustomDialog = customDialog;
        mSelectOptionsListener = selectOptionsListener;

        // The adapter keeps a reference to the caller's list, not a copy.
        mWheelView.setAdapter(new WheelItemAdapter(options));
        // The index goes to the wheel as given; for example, 2 with options [a, b, c] starts on c.
        mWheelView.setCurrentItem(selectedIndex);
        // With cycling off, the wheel stops at the first and last option instead of wrapping
        // around.
        mWheelView.setCyclic(false);
    }

    /**
     * Minimal WheelAdapter that serves items by position and finds them with List.indexOf, which
     * returns -1 for a value that is not in the list.
     */
    public class WheelItemAdapter implements WheelAdapter {
        List<String> items;

        public WheelItemAdapter(List<String> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(Object o) {
            return items.indexOf(o);
        }
    }

    /**
     * Receives the zero-based position of the option that was current when submit was pressed.
     */
    public interface SelectOptionsListener {
        void onSelectOptions(int index);
    }


}
