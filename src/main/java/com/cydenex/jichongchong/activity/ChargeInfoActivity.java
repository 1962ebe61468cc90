/*
 * Shows the details of one charging station and lets a logged-in user add it to or remove it from
 * favorites. initView reads the station id, a start position and a distance from the launching
 * intent, then getInfo posts the id to the station-info endpoint and fills the text views from the
 * parsed response. The response callback also wires the picture preview, the navigation button
 * and, when a user id is stored, the favorite toggle, so none of these react before a response
 * arrives. The toggle reads the label on tv_right to choose between delFavorit and addFavorit, and
 * each success rewrites that label.
 */
package com.cydenex.jichongchong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.bean.ChargeInfo;
import com.cydenex.jichongchong.bean.Pic;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.tools.NaviUtil;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeInfoActivity extends BaseActivity {
    private NaviUtil navi;
    @Bind(R.id.iv_add)
    ImageView iv_add;
    @Bind(R.id.tv_attribute)
    TextView tv_attribute;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.tv_distance)
    TextView tv_distance;
    @Bind(R.id.tv_address)
    TextView tv_address;
    @Bind(R.id.tv_k)
    TextView tv_k;
    @Bind(R.id.tv_m)
    TextView tv_m;
    @Bind(R.id.tv_supplier)
    TextView tv_supplier;
    @Bind(R.id.tv_way)
    TextView tv_way;
    @Bind(R.id.tv_charge)
    TextView tv_charge;
    @Bind(R.id.tv_service)
    TextView tv_service;
    @Bind(R.id.tv_stop)
    TextView tv_stop;
    @Bind(R.id.tv_open)
    TextView tv_open;
    @Bind(R.id.iv_navigation)
    ImageView iv_navigation;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    /**
     * Start point for navigation, taken from the start extra and passed unchanged to NaviUtil.
     */
    private LatLng start;
    /**
     * Station id from the id extra, 0 when the extra is absent; it is sent to all three endpoints.
     */
    private int id;
    /**
     * Distance from the distance extra, shown as given with an m suffix and never recomputed here.
     */
    private int distance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_info;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("详情");
        id = getIntent().getIntExtra("id", 0);
        start = getIntent().getParcelableExtra("start");
        distance = getIntent().getIntExtra("distance", 0);
        navi = new NaviUtil();
        // Must come before getInfo, whose callback uses imageLoader and options.
        setImageLoaderConfig();
        getInfo();
    }

    private void getInfo() {
        // Both callbacks hide the wait dialog, so it stays up only while the request is pending.
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OkHttpClientManager.postAsyn(JccApi.CHARGINGSTATION_GETCSINFO, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideWaitDialog();
                showToastShort("加载失败");
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                // The response is parsed once per key: info holds the station object and pics
                // holds an array of pictures.
                String info = JSON.parseObject(response).getString("info");
                String pics = JSON.parseObject(response).getString("pics");
                final ChargeInfo chargeInfo = JSON.parseObject(info, ChargeInfo.class);
                final List<Pic> picList = JSON.parseArray(pics,Pic.class);
                tv_attribute.setText(chargeInfo.getBelong_attribute());
                tv_name.setText(chargeInfo.getName());
                // The value from the intent is shown as it is, e.g. 350 becomes 350m.
                tv_distance.setText(distance + "m");
                tv_address.setText(chargeInfo.getAddress());
                // Counts get the 个 unit, e.g. a fast_num of 4 shows as 4个.
                tv_k.setText(chargeInfo.getFast_num() + "个");
                tv_m.setText(chargeInfo.getSlow_num() + "个");
                tv_supplier.setText(chargeInfo.getSupplier());
                tv_way.setText(chargeInfo.getCharge_cost_way());
                tv_charge.setText(chargeInfo.getCharge_cost());
                tv_service.setText(chargeInfo.getOther_cost());
                tv_stop.setText(chargeInfo.getStop_cost());
                // Opening hours join the open and close values with 至, e.g. 08:00 and 22:00 give
                // 08:00至22:00.
                tv_open.setText(chargeInfo.getWork_open() + "至" + chargeInfo.getWork_close());
                // Only the first picture is shown inline; with an empty list the image view keeps
                // its layout content and gets no click listener.
                if(picList.size()!=0){
                imageLoader.displayImage(picList.get(0).getUrl(), iv_add, options);
                    iv_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent openPreviewIntent = new Intent(ChargeInfoActivity.this, PreviewPicActivity.class);
                            // The whole picture list goes to PreviewPicActivity as the images
                            // extra, cast to Serializable.
                            openPreviewIntent.putExtra("images", (Serializable) picList);
                            startActivity(openPreviewIntent);
                        }
                    });
                }
                iv_navigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The destination comes from the station's gd_latitude and gd_longitude,
                        // with the station name as its label.
                        navi.showCardWindow(ChargeInfoActivity.this, start, new LatLng(chargeInfo.getGd_latitude(), chargeInfo.getGd_longitude()), chargeInfo.getName());
                    }
                });
                // A stored user id is the login check here; without one, tv_right is left as the
                // layout set it and no favorite listener is attached.
                if (PreferenceSettings.getSettingString(ChargeInfoActivity.this,PreferenceSettings.SettingsField.USER_IDS, null) != null) {
                    tv_right.setVisibility(View.VISIBLE);
                    if (chargeInfo.isFavorite()) {
                        tv_right.setText("取消收藏");
                    } else {
                        tv_right.setText("收藏");
                    }
                    tv_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The current label decides the action, so the label tracks the server
                            // state only through the success callbacks that rewrite it.
                            if (tv_right.getText().toString().trim().equals("取消收藏")) {
                                delFavorit(id);
                            } else {
                                addFavorit(id);
                            }

                        }
                    });
                }
            }

            @Override
            public void onGetResponse(Response response) {
            }
        }, map);
    }

    /**
     * On success the label flips to 收藏 so the next tap adds the station again; on failure the
     * label stays as it was and a toast is shown.
     */
    private void delFavorit(int id) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OkHttpClientManager.postAsyn(JccApi.CHARGINGSTATION_DELETEFROMFAVORITE, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideWaitDialog();
                showToastShort("取消收藏失败");
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                showToastShort("取消成功");
                tv_right.setText("收藏");
            }

            @Override
            public void onGetResponse(Response response) {
            }
        }, map);
    }

    /**
     * Mirrors delFavorit: on success the label becomes 取消收藏 so the next tap removes the station;
     * on failure the label is unchanged.
     */
    private void addFavorit(int id) {
        showWaitDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OkHttpClientManager.postAsyn(JccApi.CHARGINGSTATION_ADDTOFAVORITE, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideWaitDialog();
                showToastShort("收藏失败");
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                showToastShort("收藏成功");
                tv_right.setText("取消收藏");
            }

            @Override
            public void onGetResponse(Response response) {
            }
        }, map);
    }

    /**
     * Keeps images at their original size with ImageScaleType.NONE, decodes as RGB_565, caches on
     * disk and shows grey while loading and on failure.
     */
    public void setImageLoaderConfig() {
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.color.grey)
                .showImageOnFail(R.color.grey)
                .build();
        imageLoader = ImageLoader.getInstance();
    }
}
