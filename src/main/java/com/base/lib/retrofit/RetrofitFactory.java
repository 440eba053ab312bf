/*
 * Builds and caches one Retrofit Api whose base URL comes from the server.url system property or
 * HttpConfig.SERVER_URL. getInstance compares the current URL with the one the cached instance was
 * built with and rebuilds when they differ. Every request passes through an interceptor that reads
 * the saved token at send time, which needs init to have stored a Context first.
 */
package com.base.lib.retrofit;

import android.content.Context;

import com.base.lib.config.Api;
import com.base.lib.config.HttpConfig;
import com.base.lib.config.SpConfig;
import com.base.lib.utils.PreferencesUtils;
import com.base.lib.utils.StringUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit 创建
 * 服务器地址：系统属性 server.url，未设置时用 HttpConfig.SERVER_URL
 * 每个请求带上已保存的登录 token：Authorization: Bearer &lt;token&gt;
 */
public class RetrofitFactory {

    private static final String SERVER_URL_PROPERTY = "server.url";
    /**
     * Seconds, applied alike to connect, read and write.
     */
    private static final int TIME_OUT = 30;

    /**
     * volatile so a factory published inside the synchronized block is fully visible to threads
     * that read it without locking.
     */
    private static volatile RetrofitFactory mRetrofitFactory;

    /**
     * 读取 token 用的 Context（Application）
     */
    private static Context mAppContext;

    private final Api mApi;

    /**
     * 创建时使用的服务器地址
     */
    private final String mServerUrl;

    private RetrofitFactory(String serverUrl) {
        mServerUrl = serverUrl;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Read on every call rather than at build time, so a token saved or cleared
                    // after login applies to the next request without rebuilding.
                    String token = getToken();
                    // With no token the request goes out unchanged; header() replaces any
                    // Authorization value the request already had.
                    if (!StringUtils.isEmpty(token)) {
                        request = request.newBuilder()
                                .header("Authorization", "Bearer " + token)
                                .build();
                    }
                    return chain.proceed(request);
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(client)
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApi = retrofit.create(Api.class);
    }

    /**
     * 服务器地址设置改变后重新创建
     */
    public static RetrofitFactory getInstance() {
        String serverUrl = getServerUrl();
        // Reads the volatile field once into a local, so the fast path costs a single volatile
        // read.
        RetrofitFactory factory = mRetrofitFactory;
        if (factory == null || !factory.mServerUrl.equals(serverUrl)) {
            synchronized (RetrofitFactory.class) {
                factory = mRetrofitFactory;
                // Rechecked under the lock, so two threads that see the same new URL build only
                // one factory.
                if (factory == null || !factory.mServerUrl.equals(serverUrl)) {
                    // Replacing the instance leaves any Api already handed out pointing at the old
                    // URL.
                    factory = new RetrofitFactory(serverUrl);
                    mRetrofitFactory = factory;
                }
            }
        }
        return factory;
    }

    /**
     * 设置读取 token 的 Context（BaseActivity 创建时调用）
     */
    public static void init(Context context) {
        if (context != null) {
            // Keeps the application context, falling back to the given one only when there is
            // none, so the static field does not keep an Activity alive; a null argument leaves
            // the earlier value in place.
            mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public Api getApi() {
        return mApi;
    }

    private static String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (StringUtils.isEmpty(url)) {
            url = HttpConfig.SERVER_URL;
        }
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is added: a value
        // ending in /api becomes /api/, while one already ending in / is kept as is.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * 请求时读取保存的登录 token
     */
    private static String getToken() {
        if (mAppContext == null) {
            // Before init no token can be read, so requests are sent without an Authorization
            // header.
            return null;
        }
        return PreferencesUtils.getString(mAppContext, SpConfig.TOKEN);
    }
}
