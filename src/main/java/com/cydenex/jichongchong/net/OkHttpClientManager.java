/*
 * Sends the app's HTTP calls through one shared OkHttp client. POST bodies are encrypted with the
 * stored AES key and IV and signed with token, timestamp and nonce headers, and each answer is
 * decrypted and unpacked from its Ret/Data envelope. GET answers are handed over raw, without
 * decryption. Every result reaches the caller's StringCallback through a main-looper Handler. When
 * a POST is refused for key reasons or its answer can't be read, the key is refreshed, auto-login
 * runs if a phone number is stored, and the original plain bytes are resent once.
 */
package com.cydenex.jichongchong.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.cydenex.jichongchong.activity.SplashAtivity;
import com.cydenex.jichongchong.base.BaseApplication;
import com.cydenex.jichongchong.bean.base.Data;
import com.cydenex.jichongchong.bean.base.Ret;
import com.cydenex.jichongchong.tools.AES;
import com.cydenex.jichongchong.tools.ActAllManage;
import com.cydenex.jichongchong.tools.AesUtil;
import com.cydenex.jichongchong.tools.AutoLogin;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.tools.Rand32;
import com.cydenex.jichongchong.tools.SHA;
import com.cydenex.jichongchong.tools.T;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * OkHttp请求管理
 */
public class OkHttpClientManager {

    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper, so callbacks and toasts posted through it run on the UI thread,
     * while OkHttp's own callbacks run on its worker threads.
     */
    private Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
        // CookiePolicy.ACCEPT_ALL accepts cookies from any host and keeps them in a
        // PersistentCookieStore built on the application context. The same cookies then go with
        // every call made through this client.
        mOkHttpClient.setCookieHandler(new CookieManager(
                new PersistentCookieStore(BaseApplication.getInstance().getApplicationContext()),
                CookiePolicy.ACCEPT_ALL));
        mDelivery = new Handler(Looper.getMainLooper());
    }

    public static OkHttpClientManager getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                // The null check is repeated inside the lock so that two threads that both passed
                // the outer check still create only one manager.
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    private void _getAsyn(String url, final StringCallback callback) {
        final Request request = new Request.Builder()
                .url(url)
                .build();
        // The type "get" makes deliveryResult pass the raw Response to onGetResponse, with no
        // decryption and no Ret parsing.
        deliveryResult(callback, request, "get");
    }

    /**
     * type is "post" for a first send and "again" for a resend after a key refresh. With no key, or
     * if encryption throws, nothing is sent and the caller's onFailure is called.
     */
    private void _postAsyn(String url, final StringCallback callback, byte[] content, String type) {
        byte[] byte_content = null;
        try {
            // The key and IV are read from settings on every call, so a resend that follows a key
            // refresh by AesUtil picks up the new values.
            byte_content = AES.Encrypt(PreferenceSettings.getSettingString(BaseApplication.getContext(),
                    PreferenceSettings.SettingsField.AES_KEY, null),
                    PreferenceSettings.getSettingString(BaseApplication.getContext(),
                            PreferenceSettings.SettingsField.AES_IV, null), content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (byte_content == null) {
            sendFailedStringCallback(null, new IOException("encrypt failed"), callback);
            return;
        }

        // The plain content is passed alongside the encrypted bytes so that buildPostRequest can
        // keep it as the request tag, ready to be encrypted again on a resend.
        Request request = buildPostRequest(url, byte_content, content);
        deliveryResult(callback, request, type);
    }

    /**
     * 执行请求
     */
    private void _postAsyn(String url, final StringCallback callback, Map<String, Object> params, String type) {
        // The params are serialized by fastjson and turned into bytes with the platform default
        // charset. For example, {kilometer=5} is sent as the encrypted form of {"kilometer":5}.
        _postAsyn(url, callback, JSON.toJSONString(params).getBytes(), type);
    }

    public static void getAsyn(String url, StringCallback callback) {
        getInstance()._getAsyn(url, callback);
        T.log("url：" + url);
    }

    public static void postAsyn(String url, StringCallback callback, Map<String, Object> params) {
        getInstance()._postAsyn(url, callback, params, "post");
        T.log("url：" + url + " params：" + params.toString());
    }

    public static void postAsyn(String url, StringCallback callback, byte[] content) {
        getInstance()._postAsyn(url, callback, content, "post");
        T.log("url：" + url);
    }

    private void deliveryResult(final StringCallback callback, Request request, final String type) {
        // enqueue runs the call on OkHttp's thread pool, and both methods below run there. That is
        // why every result meant for the caller is routed through mDelivery.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedStringCallback(request, e, callback);
            }

            @Override
            public void onResponse(final Response response) {
                // Only "get" skips decryption. "post" and "again" both go to
                // sendSuccessStringCallback, which passes the type on so that againRequest can
                // tell a first send from a resend.
                if (type.equals("get"))
                    sendGetSuccessStringCallback(response, callback);
                else
                    sendSuccessStringCallback(response, callback, type);
            }
        });
    }

    private void sendFailedStringCallback(final Request request, final IOException e, final StringCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is skipped, but the error is still logged.
                if (callback != null)
                    callback.onFailure(request, e);
                T.error(e.getMessage());
            }
        });
    }

    private void sendSuccessStringCallback(final Response response, final StringCallback callback, String type) {
        try {
            ResponseBody body = response.body();
            // The whole body is read into memory before decryption. A read failure here lands in
            // the catch below and leads to a key refresh.
            byte[] bb = body.bytes();
            String result = AES.Decrypt(PreferenceSettings.getSettingString(BaseApplication.getContext(),
                    PreferenceSettings.SettingsField.AES_KEY, null),
                    PreferenceSettings.getSettingString(BaseApplication.getContext(),
                            PreferenceSettings.SettingsField.AES_IV, null), bb);
            // A null decryption result (no key) ends handling with the caller's onFailure.
            if (result == null) {
                sendFailedStringCallback(null, new IOException("decrypt failed"), callback);
                return;
            } else
                T.log("result：" + result);

            // Ret is the outer envelope, and its ret code picks the branch below. On 200, its data
            // field is a JSON string that is parsed a second time as Data.
            final Ret responseData = JSON.parseObject(result, Ret.class);
            // Ret codes 401, 402, 403 and 405 trigger a key refresh and resend. Codes 404 and 406
            // force logout. 400 and any unlisted code call the caller's onFailure.
            switch (responseData.getRet()) {
                case 200:
                    final Data data = JSON.parseObject(responseData.getData(), Data.class);
                    if (data == null) {
                        sendFailedStringCallback(null, new IOException("no data"), callback);
                        break;
                    }

                    // The state flag separates a request the server carried out from one it
                    // rejected with a code. Only in the first case does the caller get
                    // responsedata.
                    if (data.isState()) {
                        mDelivery.post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onResponse(data
                                            .getResponsedata());
                                }
                            }
                        });
                    } else {
                        // The toast joins Data's code and Ret's msg with a colon. The callback
                        // then gets onFailure with both arguments null, unlike the other onFailure
                        // calls in this class, so callers must not assume a non-null exception.
                        toastMessage(data.getCode() + ":"
                                + responseData.getMsg());
                        mDelivery.post(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(null, null);
                                }
                            }
                        });

                    }
                    break;
                case 400:
                    toastMessage("非法请求");
                    sendFailedStringCallback(null, new IOException("非法请求"), callback);
                    break;
                case 401:
                case 402:
                case 403:
                case 405:
                    // refresh the AES key (and log in again) before resending this request
                    againRequest(callback, response.request(), type);
                    break;
                case 404:
                case 406:
                {
                    toastMessage("已在其他设备授权 请重新授权");
                    // Runs directly on the OkHttp worker thread, not through mDelivery. The stored
                    // user info is cleared, the splash screen is started and
                    // ActAllManage.deleteAll is called. The caller's callback is never invoked on
                    // this branch, so the caller hears nothing back.
                    PreferenceSettings.clearUserInfo(BaseApplication.getContext());
                    Activity activity = BaseApplication.getContext();
                    Intent intent = new Intent(activity, SplashAtivity.class);
                    activity.startActivity(intent);
                    ActAllManage.deleteAll();
                }
                break;
                default:
                    // Unlisted codes pass the code itself in the exception message, for example
                    // "ret 500".
                    sendFailedStringCallback(null, new IOException("ret " + responseData.getRet()), callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in reading, decrypting or parsing also triggers a key refresh and
            // resend; a resend that fails so again goes to the caller's onFailure.
            againRequest(callback, response.request(), type);
        }

    }

    /**
     * The order matters: refresh the AES key first, then auto-login only if a phone number is
     * stored, then resend the refused request with the new key and token. A resend is not refreshed
     * again, or an answer that never reads would repeat this forever.
     */
    private void againRequest(final StringCallback callback, final Request request, String type) {
        if (type.equals("again")) {
            sendFailedStringCallback(request, new IOException("refused after a key refresh"), callback);
            return;
        }
        AesUtil.aes(BaseApplication.getContext(), new AesUtil.OnCurrentPost() {
            @Override
            public void onCurrentPost() {
                // With no stored Tel, the request is resent right after the key refresh. With one,
                // AutoLogin runs first and the resend waits for its callback.
                if (PreferenceSettings.getSettingString(BaseApplication.getContext(),
                        PreferenceSettings.SettingsField.Tel, null) == null) {
                    postCurrentUrl(callback, request);
                } else {
                    AutoLogin.autoLogin(BaseApplication.getContext(), new AutoLogin.OnCurrentPost() {
                        @Override
                        public void onCurrentPost() {
                            postCurrentUrl(callback, request);
                        }
                    });
                }
            }
        });
    }

    /**
     * The request's tag holds the bytes buildPostRequest was given before encryption, which are
     * encrypted again with the new key.
     */
    private void postCurrentUrl(StringCallback callback, Request request) {
        // againRequest is reached only from the POST path, so the tag is always the plain byte
        // array set in buildPostRequest and the cast holds. The type "again" blocks any further
        // refresh.
        _postAsyn(request.urlString(), callback, (byte[]) request.tag(), "again");
    }

    private void toastMessage(final String message) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sendGetSuccessStringCallback(final Response response, final StringCallback callback) {

        // The caller gets the Response as it is, on the main thread, and must read and interpret
        // its body itself.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onGetResponse(response);
                }
            }
        });
    }

    private Request buildPostRequest(String url, byte[] content, byte[] plain) {
        // Whole seconds since the epoch, because the milliseconds are divided by 1000. For
        // example, 12,345 ms becomes "12".
        String timestamp = String.valueOf(new Date().getTime()/1000);// 时间戳
        String nonce = Rand32.getRandomString(32);// 随机串
        String[] strs = {PreferenceSettings.getSettingString(BaseApplication.getContext(),
                PreferenceSettings.SettingsField.TOKEN, null), timestamp, nonce};
        // Sorting the token, timestamp and nonce as strings before joining them with no separator
        // makes the signature depend on their values, not on their listed order. For example,
        // token "b", timestamp "1" and nonce "a" join as "1ab" before SHA.shaEncrypt.
        Arrays.sort(strs);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strs.length; i++) {
            sb.append(strs[i]);
        }
        String signature = SHA.shaEncrypt(sb.toString());

        // The body is the encrypted bytes with no media type set. The timestamp and nonce headers
        // are the same values that went into the signature.
        RequestBody body = RequestBody.create(null, content);
        return new Request.Builder()
                .addHeader("X-LJ-T", timestamp)
                .addHeader("X-LJ-N", nonce)
                .addHeader("X-LJ-SIGN", signature)
                .url(url)
                .post(body)
                .tag(plain) // kept for a resend after a key refresh
                .build();
    }

    /**
     * 请求回调
     */
    public interface StringCallback {
        /**
         * Called only for GET calls, with the undecrypted Response.
         */
        void onGetResponse(Response response);

        /**
         * request is null for failures detected here, such as encryption, decryption, missing data
         * or a bad ret code. Both arguments are null when Data reports a false state.
         */
        void onFailure(Request request, IOException e);

        /**
         * Receives the responsedata field of a Data whose state is true, after decryption and both
         * JSON parses.
         */
        void onResponse(String response);
    }
}
