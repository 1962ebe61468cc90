/*
 * Shows a web page inside the app, taking the title bar text from the "title" extra and the
 * address to load from the "helpurl" extra.
 */
package com.cydenex.jichongchong.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.base.BaseActivity;

/**
 * 帮助、反馈、关于页面：标题为title，加载helpurl
 */
public class HelpWebView extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links followed on the page load in this WebView instead of
        // leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("helpurl"));
    }
}
