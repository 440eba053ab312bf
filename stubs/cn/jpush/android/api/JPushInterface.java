/* Stand-in for Jiguang JPush (cn.jpush.android.api), not served (native, Jiguang's push service):
 * calls pass; the alias is kept. */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i("JPushInterface", "setAlias[" + sequence + "]: " + alias);
    }
}
