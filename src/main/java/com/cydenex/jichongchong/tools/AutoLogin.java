/*
 * Signs the user in again with the stored user id and login secret, then refreshes the stored
 * profile. autoLogin reads USER_IDS and AUTH_LOGIN_SECRET from PreferenceSettings and posts them
 * to the auto-sign endpoint. On a usable reply it overwrites those and other fields and then calls
 * the callback. A network failure or a missing user shows a toast, and the callback is not called.
 */
package com.cydenex.jichongchong.tools;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydenex.jichongchong.bean.UserInfo;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 自动登录
 */
public class AutoLogin {

    /**
     * Callback run after the refreshed user fields are saved.
     */
    public static abstract class OnCurrentPost {
        public abstract void onCurrentPost();
    }

    public static void autoLogin(final Context context, final OnCurrentPost onCurrentPost) {

        // Both values default to null when they were never saved, and in that case they go into
        // the request map as null.
        String user_ids = PreferenceSettings.getSettingString(context,
                PreferenceSettings.SettingsField.USER_IDS, null);
        String auth_login_secret = PreferenceSettings.getSettingString(context,
                PreferenceSettings.SettingsField.AUTH_LOGIN_SECRET, null);

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_ids", user_ids);
        map.put("auth_login_secret", auth_login_secret);
        OkHttpClientManager.postAsyn(JccApi.USER_AUTOSIGN, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Toast.makeText(context, "自动登录失败。", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onGetResponse(Response response) {
            }

            @Override
            public void onResponse(String response) {
                // The reply's user_info field is parsed again as a UserInfo; if that gives null,
                // the user sees a failure toast and nothing is stored.
                JSONObject jObject = JSON.parseObject(response);
                String user_info = jObject.getString("user_info");
                UserInfo user = JSON.parseObject(user_info, UserInfo.class);
                if (user == null) {
                    Toast.makeText(context, "自动登录失败。", Toast.LENGTH_SHORT).show();
                    return;
                }

                PreferenceSettings.setSettingString(context,
                        PreferenceSettings.SettingsField.Tel, user.getPhone());
                // The secret from the reply replaces the stored one, so the next auto login sends
                // the new value.
                PreferenceSettings.setSettingString(context,
                        PreferenceSettings.SettingsField.AUTH_LOGIN_SECRET, user.getAuth_login_secret());

                PreferenceSettings.setSettingString(context,
                        PreferenceSettings.SettingsField.USER_IDS, user.getUser_ids());
                PreferenceSettings.setSettingString(context,
                        PreferenceSettings.SettingsField.AVATAR, user.getAvatar());
                // Stored as brand and type joined by a dash: brand "A" and type "B" give "A-B",
                // and a missing part appears as "null".
                PreferenceSettings.setSettingString(context,
                        PreferenceSettings.SettingsField.CAR_TYPE, user.getCar_brand_name() + "-" + user.getCar_type_name());

                if (onCurrentPost != null) {
                    onCurrentPost.onCurrentPost();
                }
            }
        }, map);
    }
}
