package com.cydenex.jichongchong.activity;

import android.content.Intent;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.base.BaseActivity;

/**
 * Shows the splash for 800 ms, then starts MainTabActivity.
 */
public class SplashAtivity extends BaseActivity {
    @Bind(R.id.rl_splash)
    RelativeLayout rl_splash;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        super.initView();
        mActionBar.hide();
        // Posted on the view, so it runs on the main thread after the delay; this activity then
        // finishes, so Back from the main tabs leaves the app.
        rl_splash.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashAtivity.this,MainTabActivity.class);
                startActivity(intent);
                finish();
            }
        },800);
    }
}
