/* Stand-in for Jiguang JVerification (cn.jiguang.verifysdk.api), not served: click callback of a custom view
 * on the authorization page (this stand-in shows no page, so it is never called). */
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
