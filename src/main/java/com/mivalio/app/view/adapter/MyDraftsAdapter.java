/*
 * Lists locally saved draft posts, each with a media preview, a date badge, the draft text and an
 * image count. The draft's image list is stored as JSON text and is parsed into a list of strings
 * on every bind. Delete and open taps are handed to a DetListener by draft id, and a delete first
 * asks for confirmation in a dialog. Without a listener both taps do nothing.
 */
package com.mivalio.app.view.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.manager.DialogManager;
import com.base.lib.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.db.DraftBoxBean;
import com.mivalio.app.view.widget.MediaCardView;

import java.lang.reflect.Type;
import java.util.List;

@NBSInstrumented
public class MyDraftsAdapter extends BaseQuickAdapter<DraftBoxBean, BaseViewHolder> {

    /**
     * Receives delete and open requests keyed by draft id; set through setListener and may be
     * null.
     */
    DetListener mDetListener;

    public void setListener(DetListener detListener) {
        mDetListener = detListener;
    }

    public interface DetListener {

        /**
         * Called with the draft id only after the user confirms the delete dialog.
         */
        void onDetRelease(long id);

        /**
         * Called with the draft id when the row body is tapped.
         */
        void onClick(long id);
    }

    public MyDraftsAdapter(@Nullable List<DraftBoxBean> data) {
        super(R.layout.item_my_drafts, data);
    }

    private String timeTagStr = "";

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DraftBoxBean item) {
        MediaCardView mediaCardView = helper.getView(R.id.media_card_view);
        TextView year = helper.getView(R.id.year);
        // The card receives the numeric type and a privacy argument that is true only when the
        // privacy flag equals 1.
        mediaCardView.setMediaType(Integer.valueOf(item.getType()), item.getIs_privacy() == 1);
        Gson gson = new Gson();
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        // The result may be null, and every later use of stringList checks for that.
        List<String> stringList = (List<String>) NBSGsonInstrumentation.fromJson(gson, item.getImageList(), listType);
        // Type 2 shows the draft's video; any other type shows the parsed images, or an empty card
        // when there are none.
        if (item.getType() == 2) {
            mediaCardView.setMediaVideo(item.getVideo());
        } else {
            if (stringList != null && stringList.size() != 0) {
                mediaCardView.setMediaInfo(stringList);
            } else {
                mediaCardView.setEmptyMedia();
            }
        }

        // The year is hidden first so a recycled row never keeps the year shown for an earlier
        // item.
        year.setVisibility(View.GONE);
        helper.setText(R.id.month, item.getMonth() + "月");
        helper.setText(R.id.day, item.getDay());
        // The time tag picks the date layout. An empty tag keeps month and day, for example "3月"
        // and "5". The tag "今天" replaces the day with itself and blanks the month. Any other tag
        // is shown in the year field.
        String timeTag = item.getTimeTag();
        if (StringUtils.isEmpty(timeTag)) {
            year.setVisibility(View.GONE);
        } else if (timeTag.equals("今天")) {
            helper.setText(R.id.day, timeTag);
            helper.setText(R.id.month, "");
            year.setVisibility(View.GONE);
        } else {
            year.setVisibility(View.VISIBLE);
            year.setText(timeTag);
        }

        helper.setText(R.id.release_content, item.getDesc());
        // The count shows only for more than one image, so three images give "共3张" and a single
        // image leaves the field blank.
        if (stringList != null && stringList.size() > 1) {
            helper.setText(R.id.image_number, "共" + (stringList != null ? stringList.size() : 0) + "张");
        } else {
            helper.setText(R.id.image_number, "");
        }

        // Listeners are replaced on every bind, so each handler acts on the item currently bound
        // to this recycled row.
        helper.getView(R.id.delete).setOnClickListener(v -> {
            if (mDetListener != null) {
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("是否删除"), new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmCancel() {
                    }

                    @Override
                    public void onDialogConfirmConfirm() {
                        // The id is read when the user confirms, from the item captured at bind
                        // time.
                        long id = item.getId();
                        mDetListener.onDetRelease(id);
                    }
                });

            }
        });

        helper.getView(R.id.rool).setOnClickListener(v -> {
            if (mDetListener != null) {
                long id = item.getId();
                mDetListener.onClick(id);
            }
        });

    }
}
