/*
 * Edits the nickname. The Save action in the title bar trims the input, rejects an empty result,
 * and posts it as "nick_name" to the profile update. On success the server's "msg" is shown, the
 * name is stored in preferences for SetUserInfoActivity to show on resume, and the screen closes.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.view.edittext.ClearEditText;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SetUserNameActivity extends BaseActivity {
    @Bind(R.id.et_name)
    ClearEditText et_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_name;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("昵称");
        tv_right.setText("保存");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty and shows the prompt
                // without sending a request.
                String name = et_name.getText().toString().trim();
                if (name.length() > 0) {
                    setName(name);
                } else {
                    showToastShort("请填写昵称。");
                }
            }
        });
    }

    /**
     * name is final so the callback stores exactly the value that was sent.
     */
    private void setName(final String name) {
        showWaitDialog();
        Map<String,Object> map = new HashMap<>();
        map.put("nick_name",name);
        OkHttpClientManager.postAsyn(JccApi.USER_UPDATEUSERINFO, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                showToastShort("设置失败");
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                // The toast text comes from the server response rather than a fixed string.
                String msg = JSON.parseObject(response).getString("msg");
                showToastShort(msg);
                // Preferences are written only after a successful response; on failure the old
                // nickname stays.
                PreferenceSettings.setSettingString(SetUserNameActivity.this,PreferenceSettings.SettingsField.NICK_NAME,name);
                finish();
            }

            @Override
            public void onGetResponse(Response response) {

            }
        },map);
    }
}
