/*
 * Bottom-docked, full-width popup that shows one charging station's name, fast and slow counts,
 * fees and straight-line distance from a start point. The constructor stores the station and
 * start, onCreate binds the layout's views, and each show() fills them and attaches click
 * handlers. Tapping the info area opens the station detail screen and dismisses the popup; tapping
 * the navigation area hands start, destination and name to NaviUtil.
 */
package com.cydenex.jichongchong.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.activity.ChargeInfoActivity;
import com.cydenex.jichongchong.cluster.ClusterItem;
import com.cydenex.jichongchong.tools.NaviUtil;

public class MyDialog extends Dialog {

    Context mContext;
    private ClusterItem mCharge;
    private LatLng mlatLng;
    private TextView tv_k;
    private TextView tv_m;
    private TextView tv_name;
    private TextView tv_distance;
    private TextView tv_cost;
    private TextView tv_sevice;
    private TextView tv_stop;
    private TextView tv_way;
    /**
     * Whole meters from the start to the station, computed in show() and passed on to the detail
     * screen.
     */
    private int distance;
    private RelativeLayout rl_info;

    private final NaviUtil navi;
    private LinearLayout li_navi;

    public MyDialog(Context context, ClusterItem charge, LatLng latLng) {
        // The R.style.MyDialog theme is applied here, while window size and gravity are set in
        // show().
        super(context,R.style.MyDialog);
        this.mContext = context;
        this.mCharge = charge;
        this.mlatLng = latLng;
        navi = new NaviUtil();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_charge);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_k = (TextView) findViewById(R.id.tv_k);
        tv_m = (TextView) findViewById(R.id.tv_m);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        tv_cost = (TextView) findViewById(R.id.tv_cost);
        tv_sevice = (TextView) findViewById(R.id.tv_sevice);
        tv_stop = (TextView) findViewById(R.id.tv_stop);
        tv_way = (TextView) findViewById(R.id.tv_way);
        rl_info = (RelativeLayout) findViewById(R.id.rl_info);
        li_navi = (LinearLayout) findViewById(R.id.li_navi);
    }

    @Override
    public void show() {
        // super.show() must come first: on the first show it runs onCreate, so the views below are
        // found before they are filled, and calling setText earlier would hit null fields.
        super.show();
        // 获取Dialog所在的窗体
        Window dialogWindow = getWindow();
        // 获取Dialog的布局参数
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // 设置对其方式
        params.gravity = Gravity.BOTTOM;
        // 设置宽度和高度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 把属性设置给窗体
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        // The edited attributes only take effect once written back, and the zeroed decor padding
        // lets the content reach the screen edges.
        dialogWindow.setAttributes(params);
        // Straight-line distance in meters, truncated by the cast; for example 1234.7 m is shown
        // as "1234m".
        distance = (int) AMapUtils.calculateLineDistance(mlatLng, mCharge.getPosition());
        tv_name.setText(mCharge.getName());
        tv_k.setText(mCharge.getFast_num() + "个");
        tv_m.setText(mCharge.getSlow_num() + "个");
        tv_cost.setText("充电费：" + mCharge.getCharge_cost());
        tv_sevice.setText("服务费：" + mCharge.getOther_cost());
        tv_stop.setText("停车费：" + mCharge.getStop_cost());
        tv_way.setText(mCharge.getCharge_cost_way());
        tv_distance.setText(distance + "m");
        // Both handlers are replaced on each show and read mCharge and mlatLng only when clicked,
        // so they follow any setter call made after show().
        rl_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, ChargeInfoActivity.class);
                i.putExtra("id", mCharge.getId());
                i.putExtra("start", mlatLng);
                // Sent as the int computed at the last show, not recomputed at click time.
                i.putExtra("distance", distance);
                mContext.startActivity(i);
                // Dismissed after starting the activity, so the popup is no longer open when the
                // user returns.
                dismiss();
            }
        });
        li_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navi.showCardWindow(mContext, mlatLng, mCharge.getPosition(), mCharge.getName());
            }
        });
    }

    /**
     * Replaces the station; the views are refreshed only by the next show().
     */
    public void setCharge(ClusterItem charge) {
        this.mCharge = charge;
    }

    /**
     * The start for the distance and navigation; takes effect on the next show(), as setCharge.
     */
    public void setLatLng(LatLng latLng) {
        this.mlatLng = latLng;
    }

}
