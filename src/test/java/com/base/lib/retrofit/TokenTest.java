/*
 * Checks that calls made through RetrofitFactory's Api pick up the login token saved in
 * preferences. An info call without a token fails with code 401. The test then requests an SMS
 * code, logs in with the code Backend last recorded for that mobile, and stores the access token
 * under SpConfig.TOKEN. The same info call on the same Api instance then returns the logged-in
 * mobile. The refusal must run before the token is saved.
 */
package com.base.lib.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.Context;

import com.base.lib.base.BaseHttpEntity;
import com.base.lib.config.Api;
import com.base.lib.config.SpConfig;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** The saved login token rides on every call that RetrofitFactory makes. */
@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @Test
    public void savedTokenRidesOnEachCall() {
        Backend.start();
        Context context = RuntimeEnvironment.getApplication();
        // The factory is set up with the Robolectric application, whose preferences are where the
        // token is written later.
        RetrofitFactory.init(context);
        Api api = RetrofitFactory.getInstance().getApi();
        RemoteInterfaceUtil params = new RemoteInterfaceUtil();
        try {
            // blockingFirst runs the call synchronously, so a refusal surfaces here as the
            // ApiException whose code is checked.
            api.getInfo(params.getInfo()).blockingFirst();
            fail("no token must be refused");
        } catch (ApiException e) {
            assertEquals(401, e.getCode());
        }
        // The sms id from this response is paired with the code Backend kept for the mobile, so no
        // real SMS is involved.
        String smsId = api.getSmsCode(params.getSmsCode("86", "13900000001")).blockingFirst().getData().getSms_id();
        BaseHttpEntity<UserInfoEntity> login = api.login(params.getLogIn("86", "13900000001",
                smsId, Backend.lastSmsCode("13900000001"))).blockingFirst();
        // The token is saved after the Api was built, so the next call succeeding shows the token
        // is read per request, not fixed at init.
        PreferencesUtils.setString(context, SpConfig.TOKEN, login.getData().getAccess_token());
        assertEquals("13900000001", api.getInfo(params.getInfo()).blockingFirst().getData().getMobile());
    }
}
