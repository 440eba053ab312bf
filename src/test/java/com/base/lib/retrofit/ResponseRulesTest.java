/*
 * Tests the two layers that turn a server reply into a screen callback. The converter tests feed
 * JSON to CustomGsonResponseBodyConverter and check two outcomes: code 200 yields the parsed
 * entity, while other codes and unparsable data throw ApiException. The ObservableExt tests send a
 * single value or an error through execute on a Robolectric activity. They then record which
 * callback fired: succeed, error, or the custom error handler.
 */
package com.base.lib.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.lib.base.BaseHttpEntity;
import com.base.lib.model.SignBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The wire rules every network call rests on: the response converter and ObservableExt. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {
    /**
     * The full generic type lets Gson build an adapter that parses data as a SignBean.
     */
    private static final Type SIGN = new TypeToken<BaseHttpEntity<SignBean>>() {}.getType();
    private final Gson gson = new Gson();

    /**
     * This bare activity lets Robolectric build the lifecycle-bound RxAppCompatActivity that
     * execute needs.
     */
    public static class Screen extends RxAppCompatActivity {
    }

    @SuppressWarnings("unchecked")
    private BaseHttpEntity<SignBean> convert(String json) throws Exception {
        // The cast is needed because TypeToken.get(Type) yields a TypeToken<?>, so getAdapter
        // returns TypeAdapter<?>.
        CustomGsonResponseBodyConverter<BaseHttpEntity<SignBean>> converter = new CustomGsonResponseBodyConverter<>(
                gson, (com.google.gson.TypeAdapter<BaseHttpEntity<SignBean>>) gson.getAdapter(TypeToken.get(SIGN)));
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void converterHandsDataOnForCode200() throws Exception {
        BaseHttpEntity<SignBean> entity = convert("{\"code\":200,\"msg\":\"ok\",\"data\":{\"has_sign\":1,\"continue_num\":3}}");
        assertEquals(3, entity.getData().getContinue_num());
        assertEquals(1, entity.getData().getHas_sign());
    }

    @Test
    public void converterTurnsOtherCodesAndUnparsableDataIntoApiException() throws Exception {
        try {
            convert("{\"code\":401,\"msg\":\"token expired\",\"data\":{}}");
            fail();
        } catch (ApiException e) {
            assertEquals(401, e.getCode());
            assertEquals("token expired", e.getMessage());
        }
        try {
            // A string where an object is expected still fails, and the exception carries the
            // reply's code, 200.
            convert("{\"code\":200,\"msg\":\"ok\",\"data\":\"not an object\"}");
            fail();
        } catch (ApiException e) {
            assertEquals(200, e.getCode());
        }
    }

    /** Runs ObservableExt.execute on a real activity and waits for the answer on the main thread. */
    private List<String> execute(Observable<?> source) {
        RxAppCompatActivity activity = Robolectric.buildActivity(Screen.class).setup().get();
        List<String> calls = new ArrayList<>();
        ObservableExt ext = new ObservableExt();
        // Custom errors are recorded together with their code and message, so they can be told
        // apart from plain error calls.
        ext.setCustomError((code, message, result) -> calls.add("custom " + code + " " + message));
        ext.execute(activity, source, false, new HttpResult<Object>() {
            @Override
            public void succeed(Object result) {
                calls.add("succeed " + (result == null ? null : ((SignBean) result).getContinue_num()));
            }

            @Override
            public void error(String message) {
                calls.add("error " + message);
            }
        });
        // Callbacks are delivered through the main looper, so the looper is idled repeatedly until
        // one arrives or five seconds pass. On a timeout, the list stays empty and the assertion
        // fails.
        long end = System.currentTimeMillis() + 5000;
        while (calls.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls;
    }

    @Test
    public void observableExtRoutesEachAnswer() {
        BaseHttpEntity<SignBean> ok = gson.fromJson("{\"code\":200,\"msg\":\"ok\",\"data\":{\"continue_num\":5}}", SIGN);
        assertEquals("[succeed 5]", execute(Observable.just(ok)).toString());
        // Codes 401, 403 and 1267 go to the custom handler, while 500 goes to error with only the
        // message.
        assertEquals("[custom 401 token expired]", execute(Observable.error(new ApiException(401, "token expired"))).toString());
        assertEquals("[custom 403 forbidden]", execute(Observable.error(new ApiException(403, "forbidden"))).toString());
        assertEquals("[custom 1267 not bound]", execute(Observable.error(new ApiException(1267, "not bound"))).toString());
        assertEquals("[error no such user]", execute(Observable.error(new ApiException(500, "no such user"))).toString());
        // An ApiException carrying code 200 is treated as success, with null data.
        assertEquals("[succeed null]", execute(Observable.error(new ApiException(200, "ok"))).toString());
    }
}
