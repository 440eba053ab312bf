/* Stand-in for Jiguang JVerification (cn.jiguang.verifysdk.api), not served (native, the carriers' one-click
 * sign-in service): the phone number is the setting `verify.phone` (Java system property, default
 * 13800000000); loginAuth/getToken answer, on the main thread, with the token "fast:" + that number, which the
 * stand-in server resolves back to the number. */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static final int PRE_LOGIN_OK = 7000;
    private static final int LOGIN_OK = 6000;
    private static final int TOKEN_OK = 2000;
    private static final String OPERATOR = "CM";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static JVerifyUIConfig portraitConfig;
    private static JVerifyUIConfig landscapeConfig;

    private static String token() {
        return "fast:" + System.getProperty("verify.phone", "13800000000");
    }

    public static boolean checkVerifyEnable(Context context) {
        return true;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        handler.post(() -> listener.onResult(PRE_LOGIN_OK, "prelogin success"));
    }

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        String token = token();
        handler.post(() -> listener.onResult(TOKEN_OK, token, OPERATOR));
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig portrait, JVerifyUIConfig landscape) {
        portraitConfig = portrait;
        landscapeConfig = landscape;
    }

    public static void loginAuth(Context context, VerifyListener listener) {
        String token = token();
        handler.post(() -> listener.onResult(LOGIN_OK, token, OPERATOR));
    }
}
