/*
 * Fills order rows for a list adapter over strings, reusing each row view through a ViewHolder
 * stored in its tag. The red button becomes an evaluate action at positions 1 and 3 and a pay
 * label elsewhere. The gray button always opens ExpressInfoActivity, and the item count line is
 * styled with spans.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.lib.base.BaseListViewAdapter;
import com.base.lib.view.ButtonBgUi;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.mivalio.app.R;
import com.mivalio.app.view.activity.user.EvaluateActivity;
import com.mivalio.app.view.activity.user.ExpressInfoActivity;

import java.util.List;

public class OrderAdapter extends BaseListViewAdapter<String> {
    public OrderAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public View setView(int position, View view, ViewGroup parent) {
        // Holder caches the row's views so findViewById runs only when a row is first inflated.
        class ViewHolder {
            TextView time, stopNumber;
            ButtonBgUi redButton, grayButton;
        }
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_order_view, parent, false);
            holder = new ViewHolder();
            holder.time = view.findViewById(R.id.time);
            holder.stopNumber = view.findViewById(R.id.stop_number);
            holder.redButton = view.findViewById(R.id.red_button);
            holder.grayButton = view.findViewById(R.id.gray_button);
            // The holder goes into the tag so the recycled branch below can read it back.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Only positions 1 and 3 get the evaluate label and a listener that opens
        // EvaluateActivity.
        if (position == 1 || position == 3) {
            holder.redButton.setText("评价商品");
            holder.redButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The instrumentation enter and exit calls bracket the handler so the click is
                    // recorded around the activity start.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    mContext.startActivity(new Intent(mContext, EvaluateActivity.class));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            holder.redButton.setText("立即支付");
            // a recycled row may still carry the evaluate listener
            holder.redButton.setOnClickListener(null);
        }

        // The span range 1 to 3 is end-exclusive and covers the characters at index 1 and 2, "1件",
        // which are drawn bold and black.
        SpannableStringBuilder builder = new SpannableStringBuilder("共1件商品");
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 1, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.stopNumber.setText(builder);
        // A new listener is set on each bind, replacing whatever the recycled row held.
        holder.grayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mContext.startActivity(new Intent(mContext, ExpressInfoActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The same view is returned whether inflated or recycled, so the list can reuse it.
        return view;
    }
}
