/*
 * Application class that keeps static references to itself and to the activity in front, and sets
 * up the image loader with its default configuration at start. versionUpdate asks the server for
 * the latest version number and, when it is above the installed versionCode, shows a confirm
 * dialog that opens the download URL. BaseActivity sets the current activity through the
 * package-private setContext.
 */
package com.cydenex.jichongchong.base;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.view.dialog.DialogHelp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;

/**
 * 应用入口：图片加载配置、当前Activity、版本检查
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;
    /**
     * 当前显示的Activity，由BaseActivity在创建和恢复时设置
     */
    private static Activity mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Activity getContext() {
        return mContext;
    }

    /**
     * Package-private so only classes in this package, such as BaseActivity, can change the
     * current activity.
     */
    static void setContext(Activity activity) {
        mContext = activity;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 版本检查：服务器版本号大于本地versionCode时提示下载
     */
    public void versionUpdate(final Activity activity) {
        // The request is sent with an empty parameter map; failures and the raw response are
        // ignored, so no prompt appears when the check fails.
        OkHttpClientManager.postAsyn(JccApi.SYSTEM_GETVERSION, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
            }

            @Override
            public void onGetResponse(Response response) {
            }

            @Override
            public void onResponse(String response) {
                JSONObject version = JSON.parseObject(response);
                // The getIntValue call gives 0 when the field is absent, so a missing server
                // version never triggers the prompt.
                if (version.getIntValue("version_code") > getVersionCode()) {
                    final String url = version.getString("download_url");
                    DialogHelp.getConfirmDialog(activity, "发现新版本" + version.getString("version_name") + "，是否下载？\n" + url,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the URL with ACTION_VIEW, leaving the download to
                                    // whichever app handles that link.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            }, null).show();
                }
            }
        }, new HashMap<String, Object>());
    }

    /**
     * Returns 0 when the package info cannot be found, so any positive server version then counts
     * as newer.
     */
    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
