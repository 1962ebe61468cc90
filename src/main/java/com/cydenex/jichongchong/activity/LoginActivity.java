/*
 * Logs a user in with a phone number and an SMS code. The send button starts a 60-second countdown
 * on itself and posts the phone number to the SMS endpoint. The login button posts the phone
 * number and code to the sign-in endpoint. Both requests run asynchronously through
 * OkHttpClientManager and report back through callbacks that show toasts. On a parsed login reply,
 * the user's phone, secret, ids, avatar and car name are saved to preferences.
 * ActAllManage.deleteAll is then called and the main tab screen is started.
 */
package com.cydenex.jichongchong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.bean.UserInfo;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.tools.ActAllManage;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.tools.TimeCountUtil;
import com.cydenex.jichongchong.view.edittext.ClearEditText;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.btn_login)
    Button btn_login;//登陆

    @Bind(R.id.et_phone)
    ClearEditText et_phone;//手机号

    @Bind(R.id.et_code)
    ClearEditText et_code;//验证码

    @Bind(R.id.btn_send)
    Button btn_send;//发送验证码

    private TimeCountUtil timeCountUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        mActionBar.hide();
        btn_login.setOnClickListener(this);
        btn_send.setOnClickListener(this);
        // The countdown runs for 60000 ms in 1000 ms ticks and is tied to btn_send; it is started
        // only from sendSmsCode.
        timeCountUtil = new TimeCountUtil(this, 60000, 1000, btn_send);
    }

    @Override
    public void onClick(View v) {
        // Both branches trim the input, so a field holding only spaces counts as empty and no
        // request is sent.
        switch (v.getId()) {
            case R.id.btn_send: {
                String phone = et_phone.getText().toString().trim();
                if ("".equals(phone)) {
                    showToastShort("请填写手机号");
                } else {
                    sendSmsCode(phone);
                }
                break;
            }
            case R.id.btn_login: {
                String phone = et_phone.getText().toString().trim();
                String code = et_code.getText().toString().trim();
                if ("".equals(phone) || "".equals(code)) {
                    showToastShort("请填写完整");
                } else {
                    login(phone, code);
                }
                break;
            }
        }
    }

    private void sendSmsCode(String phone) {
        // The countdown starts before the request is posted, whatever the later outcome of that
        // request.
        timeCountUtil.start();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("action", 1);
        OkHttpClientManager.postAsyn(JccApi.SMS_SENDSMSCODE, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                showToastShort("发送短信失败");
            }

            @Override
            public void onGetResponse(Response response) {
            }

            @Override
            public void onResponse(String response) {
                // The toast shows whatever action_msg the server returns; if the key is absent,
                // getString yields null.
                String action_msg = JSON.parseObject(response).getString("action_msg");
                showToastShort(action_msg);
            }
        }, map);
    }

    private void login(String phone, String code) {
        // The wait dialog opened here is closed in both onFailure and onResponse, before any toast
        // is shown.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        OkHttpClientManager.postAsyn(JccApi.USER_SIGN, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideWaitDialog();
                showToastShort("登录失败");
            }

            @Override
            public void onGetResponse(Response response) {
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                // The user object arrives as a JSON string under user_info and is parsed into
                // UserInfo in a second step; when user_info is missing, that parse yields null and
                // the check below shows the failure toast.
                String user_info = JSON.parseObject(response).getString("user_info");
                UserInfo user = JSON.parseObject(user_info, UserInfo.class);
                if (user == null) {
                    showToastShort("登录失败");
                    return;
                }
                PreferenceSettings.setSettingString(LoginActivity.this, PreferenceSettings.SettingsField.Tel, user.getPhone());
                PreferenceSettings.setSettingString(LoginActivity.this, PreferenceSettings.SettingsField.AUTH_LOGIN_SECRET, user.getAuth_login_secret());
                PreferenceSettings.setSettingString(LoginActivity.this, PreferenceSettings.SettingsField.USER_IDS, user.getUser_ids());
                PreferenceSettings.setSettingString(LoginActivity.this, PreferenceSettings.SettingsField.AVATAR, user.getAvatar());
                // The car entry is written only when a car type name exists, as brand and type
                // joined by a dash, e.g. brand "A" and type "B" give "A-B"; otherwise any value
                // stored earlier is left unchanged.
                if (user.getCar_type_name() != null) {
                    PreferenceSettings.setSettingString(LoginActivity.this, PreferenceSettings.SettingsField.CAR_TYPE, user.getCar_brand_name() + "-" + user.getCar_type_name());
                }
                // deleteAll runs before MainTabActivity is started; this method does not call
                // finish on the login screen itself.
                ActAllManage.deleteAll();
                Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                startActivity(intent);
            }
        }, map);
    }


}
