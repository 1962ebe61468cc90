/*
 * Shows a dialog at the bottom of the screen that offers navigation from a start point to a named
 * destination in one of two external map apps. The dialog is kept in a field and reused across
 * calls on the same instance. Each call reinstalls the layout and rebinds the three buttons to the
 * new points. The first button launches an androidamap route URI, and the second converts both
 * points with gaoDeToBaidu and launches a Baidu intent URI. Both check the app's data directory
 * before starting it.
 */
package com.cydenex.jichongchong.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.cydenex.jichongchong.R;

import java.io.File;
import java.net.URISyntaxException;

/**
 * 导航工具类
 *
 */
public class NaviUtil {

    /**
     * Created on the first showCardWindow call with that call's context, then reused afterwards.
     */
    private AlertDialog dialog;

    public void showCardWindow(final Context mContext, final LatLng slatLng, final LatLng elatLng, final String eName) {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext).create();
        }
        dialog.show();
        Window window = dialog.getWindow();
        // Set after show() so the custom layout replaces the content the AlertDialog installs when
        // it is first shown.
        window.setContentView(R.layout.popup_navigation);
        // 设置内容区域大小
        window.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 设置动画效果
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        Button btn_voice = (Button) window.findViewById(R.id.btn_voice);
        Button btn_baidumap = (Button) window.findViewById(R.id.btn_baidumap);
        Button btn_cancel = (Button) window.findViewById(R.id.btn_cancel);

        btn_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The start and destination go into the URI as latitude then longitude, and the
                // destination name is appended exactly as given.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://route?sourceApplication=急充充" +
                        "&slat=" + slatLng.latitude +
                        "&slon=" + slatLng.longitude +
                        "&sname=我的所在地" +
                        "&dlat=" + elatLng.latitude +
                        "&dlon=" + elatLng.longitude +
                        "&dname=" + eName +
                        "&dev=0&t=2"));
                intent.setPackage("com.autonavi.minimap");
                // The intent is started only when the app's data directory exists; otherwise a
                // toast says the app is not installed. The dialog has already been dismissed in
                // either case.
                if (isInstallByread("com.autonavi.minimap")) {
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "高德地图未安装", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_baidumap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each result array holds longitude at index 0 and latitude at index 1, so the URI
                // puts index 1 first to get latitude,longitude.
                double[] sl = gaoDeToBaidu(slatLng.longitude, slatLng.latitude);
                double[] el = gaoDeToBaidu(elatLng.longitude, elatLng.latitude);
                String str = "intent://map/direction?" +
                        "origin=" + sl[1] + "," + sl[0] + "," +
                        "&destination=" + el[1] + "," + el[0] +
                        "&mode=driving&src=充电桩#Intent;" +
                        "scheme=bdapp;package=com.baidu.BaiduMap;end";
                Intent localIntent = null;
                try {
                    // Intent.getIntent parses the intent: URI, including its scheme and package.
                    // If parsing fails, the exception is logged and the dialog stays open.
                    localIntent = Intent.getIntent(str);
                    if (isInstallByread("com.baidu.BaiduMap")) {
                        mContext.startActivity(localIntent);
                    } else {
                        Toast.makeText(mContext, "百度地图未安装", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    private boolean isInstallByread(String packageName) {
        // A package counts as installed when /data/data/<package> exists on disk.
        return new File("/data/data/" + packageName).exists();
    }


    private double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
        double[] bd_lat_lon = new double[2];
        // Despite its name, PI holds pi times 3000 divided by 180.
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gd_lon, y = gd_lat;
        // Puts the point in polar form and nudges the radius by a sine term of latitude and the
        // angle by a cosine term of longitude. It then converts back and adds fixed offsets,
        // giving longitude at index 0 and latitude at index 1.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
        bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
        bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
        return bd_lat_lon;
    }
}
