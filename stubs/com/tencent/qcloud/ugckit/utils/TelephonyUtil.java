/* Stand-in for Tencent UGCKit (com.tencent.qcloud.ugckit.utils), never published: tells its listener about
 * the phone's call state through Android's TelephonyManager. */
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.qcloud.ugckit.UGCKit;

public class TelephonyUtil {

    public interface OnTelephoneListener {
        void onRinging();

        void onOffhook();

        void onIdle();
    }

    private static TelephonyUtil instance;
    private OnTelephoneListener listener;
    private PhoneStateListener phoneListener;

    private TelephonyUtil() {
    }

    public static synchronized TelephonyUtil getInstance() {
        if (instance == null) {
            instance = new TelephonyUtil();
        }
        return instance;
    }

    public void setOnTelephoneListener(OnTelephoneListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("deprecation")
    public void initPhoneListener() {
        TelephonyManager tm = (TelephonyManager) UGCKit.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || phoneListener != null) {
            return;
        }
        phoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                OnTelephoneListener l = listener;
                if (l == null) {
                    return;
                }
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    l.onRinging();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    l.onOffhook();
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    l.onIdle();
                }
            }
        };
        try {
            tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // without READ_PHONE_STATE the call state is not told
            phoneListener = null;
        }
    }

    @SuppressWarnings("deprecation")
    public void uninitPhoneListener() {
        TelephonyManager tm = (TelephonyManager) UGCKit.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && phoneListener != null) {
            tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneListener = null;
        listener = null;
    }
}
