/*
 * Builds the three home pages for a base view-pager adapter. Each page view is created on its
 * first request and reused afterward, and every request is reported through the callback given at
 * construction. Position 0 gives the hot page, 1 the focus page, and every other position the near
 * page. Because the views are cached in fields, outside callers can pause, stop or refresh video
 * on the hot and focus pages, set the city on the near page, or fetch any page directly.
 */
package com.mivalio.app.view.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.location.BDLocation;
import com.base.lib.base.BaseViewPageAdapter;
import com.mivalio.app.view.widget.HomeFocusPageView;
import com.mivalio.app.view.widget.HomeHotPageView;
import com.mivalio.app.view.widget.HomeNearPageView;

import java.util.List;

public class HomeFragmentAdapter extends BaseViewPageAdapter<String> {

    private HomeHotPageView mHomeHotPageView;
    private HomeFocusPageView mHomeFocusPageView;
    private HomeNearPageView mHomeNearPageView;
    private BDLocation mLocation;
    private NotificationMonitoring notificationMonitoring;

    /**
     * The callback must not be null, because newView calls it on every request without a check.
     */
    public HomeFragmentAdapter(Context context, List<String> list,NotificationMonitoring notificationMonitoring) {
        super(context, list);
        this.notificationMonitoring=notificationMonitoring;
    }

    @Override
    public View newView(int position) {
        switch (position) {
            case 0:
                if (mHomeHotPageView == null)
                    mHomeHotPageView = new HomeHotPageView(mContext);
                notificationMonitoring.Notification();
                return mHomeHotPageView;
            case 1:
                if (mHomeFocusPageView == null)
                    mHomeFocusPageView = new HomeFocusPageView(mContext);
                notificationMonitoring.Notification();
                return mHomeFocusPageView;
            // Any position other than 0 or 1, including 2 and above, falls through to the one
            // shared near page view.
            default:
                if (mHomeNearPageView == null)
                    mHomeNearPageView = new HomeNearPageView(mContext);
                notificationMonitoring.Notification();
                return mHomeNearPageView;
        }
    }

    /**
     * Works only after newView has built the near page; before that mHomeNearPageView is null and
     * the call throws.
     */
    public void setCity(String province, String city, String district, String addrStr) {
        mHomeNearPageView.changeCity(province, city, district, addrStr);
    }

    /**
     * 暂停
     */
    public void pauseVideo() {
        if (mHomeHotPageView != null) mHomeHotPageView.pauseVideo();
        if (mHomeFocusPageView != null) mHomeFocusPageView.pauseVideo();
    }

    /**
     * Clears the hot page's pause flag by passing false; the focus page is left as it is.
     */
    public void setPauseVideo() {
        if (mHomeHotPageView!= null) mHomeHotPageView.setPauseVideo(false);
    }

    public void stopVideo() {
        if (mHomeHotPageView != null) mHomeHotPageView.stopVideo();
        if (mHomeFocusPageView != null) mHomeFocusPageView.stopVideo();
    }

    public void upData() {
        if (mHomeHotPageView != null) mHomeHotPageView.upData();
        if (mHomeFocusPageView != null) mHomeFocusPageView.upData();
    }

    public HomeHotPageView getmHomeHotPageView() {
        return mHomeHotPageView;
    }

    public HomeFocusPageView getmHomeFocusPageView() {
        return mHomeFocusPageView;
    }

    public HomeNearPageView getmHomeNearPageView() {
        return mHomeNearPageView;
    }

    public void Pauseplayback() {
        if (mHomeHotPageView != null) mHomeHotPageView.pauseplayback();
    }
    public void Pauseguanzhuplayback() {
        if (mHomeFocusPageView != null) mHomeFocusPageView.pauseplayback();
    }
    public interface NotificationMonitoring{
        void Notification();
    }
}
