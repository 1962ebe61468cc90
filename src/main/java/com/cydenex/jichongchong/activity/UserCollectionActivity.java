/*
 * Shows the user's saved charging stations, with each one's straight-line distance from the last
 * saved location. initView reads that location, binds an adapter to the data list and starts one
 * asynchronous request. The response is parsed into Charge objects, each one gets a distance, and
 * they are appended to the same list the adapter holds. A tap on a row opens the station detail
 * screen with its id, the start point and the distance.
 */
package com.cydenex.jichongchong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.adapter.NearChargeAdapter;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.bean.Charge;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏：收藏的充电站列表，点击查看详情
 */
public class UserCollectionActivity extends BaseActivity {

    private ListView lv_collection;
    private List<Charge> data = new ArrayList<>();
    private NearChargeAdapter adapter;
    /**
     * Built once from preferences and shared with the adapter, the distance step and the detail
     * screen.
     */
    private LatLng latLong;//我的经纬度

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView() {
        super.initView();
        tv_title.setText("我的收藏");
        lv_collection = (ListView) findViewById(R.id.lv_collection);
        // With nothing saved, both values default to "0", so the point is 0,0 and every distance
        // is measured from there.
        latLong = new LatLng(Double.parseDouble(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.LAT, "0")),
                Double.parseDouble(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.LON, "0")));
        // The adapter keeps the data list itself, so adding to data and then notifying the adapter
        // is enough to refresh the rows.
        adapter = new NearChargeAdapter(this, data, latLong);
        lv_collection.setAdapter(adapter);
        lv_collection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly, which works because the adapter shows data
                // in its own order.
                Charge c = data.get(position);
                Intent intent = new Intent(UserCollectionActivity.this, ChargeInfoActivity.class);
                intent.putExtra("id", c.getId());
                intent.putExtra("start", latLong);
                intent.putExtra("distance", c.getDistance());
                startActivity(intent);
            }
        });
        // Called once per creation, so the list is filled once and is not reloaded on resume.
        getCollection();
    }

    private void getCollection() {
        showWaitDialog();
        OkHttpClientManager.postAsyn(JccApi.CHARGINGSTATION_MYFAVORITELIST, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {
                hideWaitDialog();
                showToastShort("加载失败");
            }

            @Override
            public void onGetResponse(Response response) {
            }

            @Override
            public void onResponse(String response) {
                hideWaitDialog();
                // The body is expected to be a JSON object whose list field holds a JSON array of
                // stations.
                List<Charge> cL = JSON.parseArray(JSON.parseObject(response).getString("list"), Charge.class);
                for (Charge c : cL) {
                    // The distance is in meters and truncated by the int cast, for example 1234.7
                    // m becomes 1234.
                    c.setDistance((int) AMapUtils.calculateLineDistance(latLong, new LatLng(c.getGd_latitude(), c.getGd_longitude())));
                }
                // Appended rather than replaced, so any rows already in data stay in the list.
                data.addAll(cL);
                adapter.notifyDataSetChanged();
            }
        }, new HashMap<String, Object>());
    }
}
