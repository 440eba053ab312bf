/*
 * Renders a questionnaire as a multi-type RecyclerView list: view types 1 and 2 are choice
 * questions sharing item_questionnair, and type 3 is a free-text question using
 * item_questionnair_edit. User input is written straight back into the CheckBean and OptionBean
 * objects, so the data list itself holds the answers. Text watchers are kept in each EditText's
 * tag so a recycled view can drop the previous item's watcher before it is rebound.
 */
package com.mivalio.app.view.adapter;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.lib.model.QuestionnaireEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mivalio.app.R;
import com.mivalio.app.utils.SystemManager;
import com.mivalio.app.view.widget.SmoothCheckBox;

public class QuestionnairAdapter extends BaseMultiItemQuickAdapter<QuestionnaireEntity.CheckBean, BaseViewHolder> {
    /**
     * Passes null as the initial data, so items must be supplied later through the base adapter's
     * data methods.
     */
    public QuestionnairAdapter() {
        super(null);
        addItemType(1, R.layout.item_questionnair);
        addItemType(2, R.layout.item_questionnair);
        addItemType(3, R.layout.item_questionnair_edit);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QuestionnaireEntity.CheckBean item) {
        switch (holder.getItemViewType()) {
            case 1:
            case 2:
                setxuan(holder, item);
                break;
            case 3:
                settian(holder, item);
                break;
        }

    }

    /**
     * 填写问题
     *
     * @param holder
     * @param item
     */
    private void settian(BaseViewHolder holder, QuestionnaireEntity.CheckBean item) {
        TextView title = holder.getView(R.id.tv_title);
        EditText content = holder.getView(R.id.edit_content);
        // Numbers the title from the holder position, so the first row reads 1、 followed by the
        // question text.
        title.setText((holder.getPosition() + 1) + "、" + item.getCheck());
        // The recycled EditText still carries the watcher of the item it showed before; removing
        // it first keeps the following setText from overwriting that older item's content with
        // this item's text.
        if (content.getTag() instanceof TextWatcher) {
            content.removeTextChangedListener((TextWatcher) content.getTag());
        }
        content.setText(item.getContent());
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setContent(s.toString());
            }
        };
        content.addTextChangedListener(watcher);
        // Saves the new watcher in the tag so the next bind of this view can detach it.
        content.setTag(watcher);
    }

    /**
     * 选择问题
     *
     * @param holder
     * @param item
     */
    private void setxuan(BaseViewHolder holder, QuestionnaireEntity.CheckBean item) {
        RecyclerView rv_child = holder.getView(R.id.rv_child);
        TextView title = holder.getView(R.id.tv_title);
        String titlestr = "";
        // Type 1 gets the single-choice suffix, and every other type gets the multiple-choice
        // suffix; the same test picks which suffix to search for below.
        if (item.getType() == 1) {
            titlestr = (holder.getPosition() + 1) + "、" + item.getCheck() + "[单选]";
        } else {
            titlestr = (holder.getPosition() + 1) + "、" + item.getCheck() + "[多选]";
        }
        int index = 0;
        if (item.getType() == 1) {
            index = titlestr.indexOf("[单选]");
        } else {
            index = titlestr.indexOf("[多选]");
        }
        int type = item.getType();
        // Both suffixes are four characters long, so the spans cover exactly the suffix; the first
        // question with text Age gives 1、Age[单选], whose suffix starts at index 5, so the spans
        // cover 5 to 9.
        int charlength = 4;
        SpannableString spannableString = new SpannableString(titlestr);
        // The size of 30 is in pixels, since this AbsoluteSizeSpan constructor does not use dip
        // units.
        spannableString.setSpan(new AbsoluteSizeSpan(30), index, index + charlength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_999999)), index, index + charlength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        title.setText(spannableString);
        SystemManager.initList(mContext, rv_child, 1, 0, R.color.white);
        // A new child adapter is created on every bind over the item's own option list, so option
        // changes made here land directly in the question's data.
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<QuestionnaireEntity.CheckBean.OptionBean, BaseViewHolder>(R.layout.item_questionnair_select, item.getOption()) {
            @Override
            protected void convert(BaseViewHolder helper, QuestionnaireEntity.CheckBean.OptionBean option) {
                helper.setText(R.id.item_title, option.getName());
                SmoothCheckBox checkBox = helper.getView(R.id.scb_am);
                EditText content2 = helper.getView(R.id.edit_content2);
                // Detaches and clears any watcher left from an earlier bind before setting text,
                // for the same reason as in settian.
                if (content2.getTag() instanceof TextWatcher) {
                    content2.removeTextChangedListener((TextWatcher) content2.getTag());
                    content2.setTag(null);
                }
                // Only options with vals equal to 1 show an extra text box, whose text is saved
                // into the option's content.
                if (option.getVals() == 1) {
                    content2.setVisibility(View.VISIBLE);
                    content2.setText(option.getContent());
                    TextWatcher watcher2 = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            option.setContent(s.toString());
                        }
                    };
                    content2.addTextChangedListener(watcher2);
                    content2.setTag(watcher2);

                } else {
                    content2.setVisibility(View.GONE);
                }
                if (option.getChecked() == 0) {
                    checkBox.setChecked(false);
                } else {
                    checkBox.setChecked(true);
                }
                checkBox.setOnCheckedChangeListener((checkBox1, isChecked) -> {
                    // setChecked calls during binding can fire a listener left from an earlier
                    // bind; only changes made by a user press are handled.
                    if (!checkBox1.isPressed()) {
                        return;
                    }
                    // Single choice: every option is cleared and the other rows are redrawn, then
                    // the pressed option at this child position is set to 1; pressing the third of
                    // four options leaves values 0, 0, 1, 0.
                    if (item.getType() == 1) {
                        for (int i = 0; i < item.getOption().size(); i++) {
                            item.getOption().get(i).setChecked(0);
                            if (i!=helper.getPosition()){
                                notifyItemChanged(i);
                            }
                        }
                        item.getOption().get(helper.getPosition()).setChecked(1);
                    } else {
                        item.getOption().get(helper.getPosition()).setChecked(isChecked ? 1 : 0);
                    }

                });
            }
        };
        rv_child.setAdapter(baseQuickAdapter);

    }
}
