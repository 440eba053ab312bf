/*
 * Pager adapter with two fixed views created once in the constructor: page 0 returns the reminder
 * view, and any other position returns the service view after calling its init. The other public
 * methods forward calls to one of these two views.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.View;

import com.base.lib.base.BaseViewPageAdapter;
import com.mivalio.app.view.widget.serve.RemindAffairView;
import com.mivalio.app.view.widget.serve.ReservationServiceView;

import java.util.List;

/**
 * 提醒服务
 */

public class RemindAffairAdapter extends BaseViewPageAdapter<String> {

    private RemindAffairView mRemindView;

    private ReservationServiceView mServeView;

    public RemindAffairAdapter( Context context , List<String> mData ) {
        super(context, mData);
        mRemindView = new RemindAffairView(context);
        mServeView = new ReservationServiceView(context);
    }

    @Override
    public View newView( int position ) {
        if (position == 0) {
            return mRemindView;
        } else {
            // init runs each time a page past 0 is requested, not only the first time.
            mServeView.init();
            return mServeView;
        }
    }

    public void initRemindAffairView() {
        mRemindView.initDate();
    }

    public void setData() {
        mServeView.setData();
    }

    public void toRemindDate( String remind_date ) {
        mRemindView.toRemindDate( remind_date );
    }

}
