/*
 * Fetches the AES key, IV and token from the server, stores them, then signals the caller. aes
 * starts an asynchronous GET and hands the raw response to getAesKey. getAesKey RSA-decrypts the
 * body with a public key from the assets, unwraps two layers of JSON, and writes AES_KEY, AES_IV
 * and TOKEN to PreferenceSettings. The callback runs only when every step succeeds.
 */
package com.cydenex.jichongchong.tools;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cydenex.jichongchong.bean.Aes;
import com.cydenex.jichongchong.bean.base.Data;
import com.cydenex.jichongchong.bean.base.Ret;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;

/**
 * 请求AES加密所使用的密钥和IV信息
 *
 */
public class AesUtil {


    /**
     * Callback run after the key, IV and token have been saved.
     */
    public static abstract class OnCurrentPost {
        public abstract void onCurrentPost();
    }

    public static void aes(final Context context, final OnCurrentPost onCurrentPost) {
        // Only onGetResponse does any work, because the body is read as bytes for RSA decryption;
        // failures and string responses are ignored.
        OkHttpClientManager.getAsyn(JccApi.SYSTEM_GETAESKEY, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {


            }

            @Override
            public void onResponse(String response) {


            }

            @Override
            public void onGetResponse(Response response) {
                getAesKey(response, context, onCurrentPost);
            }
        });
    }

    /**
     * RSA公钥解密
     *
     * @param context
     */
    private static void getAesKey(Response response, Context context, OnCurrentPost onCurrentPost) {
        try {
            // The whole body is the RSA ciphertext, and it is decrypted with the public key loaded
            // from the bundled PEM asset.
            byte[] data = response.body().bytes();
            InputStream inPublic = context.getResources().getAssets()
                    .open("android_rsa_public_key.pem");
            PublicKey publicKey = RSAUtils.loadPublicKey(inPublic);
            // 用公钥解密网络请求返回内容的byte数组
            byte[] decryptByte = RSAUtils.decryptData(data, publicKey);
            String decryptStr = new String(decryptByte);
            // 返回的一级数据
            Ret responseData = JSON.parseObject(decryptStr, Ret.class);
            // Only status 200 goes on: data holds a JSON string that parses to Data, and its
            // responsedata is another JSON string that holds the Aes fields.
            if (responseData.getRet() == 200) {
                // 返回的二级数据
                Data valueData = JSON.parseObject(responseData.getData(), Data.class);
                Aes aes = JSON.parseObject(valueData.getResponsedata(), Aes.class);
                PreferenceSettings.setSettingString(context,
                        PreferenceSettings.SettingsField.AES_KEY, aes.getAes_key());
                PreferenceSettings.setSettingString(context,
                        PreferenceSettings.SettingsField.AES_IV, aes.getAes_iv());

                PreferenceSettings.setSettingString(context,
                        PreferenceSettings.SettingsField.TOKEN, aes.getToken());

                // Reached only after all three values are stored; any other status or any
                // exception skips the callback, so the caller gets no signal of failure.
                if (onCurrentPost != null) {
                    onCurrentPost.onCurrentPost();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

}
