/*
 * Lists charging stations around a point, nearest first. The search centre comes from the lat and
 * lon intent extras, while distances are measured from the user's stored location in latLong,
 * which the adapter also holds. onMapLoaded posts a request for stations around the centre,
 * computes each station's straight-line distance in metres, sorts them ascending and appends them
 * to the shared data list. A "select" event on EventBus clears that list and reloads it. Tapping
 * an item opens the station detail, and the three header views close the screen, open search or
 * open the filter screen.
 */
package com.cydenex.jichongchong.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.ScreenActivity;
import com.cydenex.jichongchong.adapter.NearChargeAdapter;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.bean.Charge;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.view.edittext.ClearEditText;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class NearChargeListActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.pull_to_listview)
    PullToRefreshListView pullToRefreshListView;//下拉刷新

    @Bind(R.id.tv_map)
    TextView tv_map;//返回

    @Bind(R.id.tv_select)
    TextView tv_select;//筛选

    @Bind(R.id.et_search)
    ClearEditText et_search;//搜索

    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<Charge> data = new ArrayList<>();//数据集合

    private NearChargeAdapter adapter;//适配器

    /**
     * Search centre from the intent extras; 0 is the default when an extra is absent, and
     * onMapLoaded sends no request if either coordinate is 0.
     */
    private double lat;//纬度

    private double lon;//经度

    private LatLng latLong;//我的经纬度

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge_list;
    }

    @Override
    protected void initView() {
        super.initView();
        mActionBar.hide();
        // Registered here and unregistered in onDestroy, so select events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        lat = getIntent().getDoubleExtra("lat", 0);
        lon = getIntent().getDoubleExtra("lon", 0);
        // bindData must run before onMapLoaded, because the response handler uses latLong and
        // adapter, which bindData creates.
        bindData();
        onMapLoaded();
        tv_map.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        et_search.setOnClickListener(this);


        // 为列表设置点击事件
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is shifted down by one to index data, so list position 1
                // maps to the first station.
                Charge c = data.get(position - 1);
                Intent intent = new Intent(NearChargeListActivity.this, ChargeInfoActivity.class);
                intent.putExtra("id", c.getId());
                // The user's stored location is passed as the start point, together with the
                // distance already computed for the list.
                intent.putExtra("start", latLong);
                intent.putExtra("distance", c.getDistance());
                startActivity(intent);
            }
        });
    }

    /**
     * 加载数据
     */
    private void bindData() {
        // The stored location defaults to latitude "30" and longitude "121"; parseDouble throws
        // if the stored value is not numeric.
        double lat = Double.parseDouble(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.LAT, "30"));
        double lon = Double.parseDouble(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.LON, "121"));
        latLong = new LatLng(lat, lon);
        adapter = new NearChargeAdapter(this, data, latLong);
        pullToRefreshListView.setAdapter(adapter);
    }

    /**
     * 加载附近充电桩
     */
    public void onMapLoaded() {
        showWaitDialog();
        if (lat != 0 && lon != 0) {
            //公里数
            Map<String, Object> map = JccApi.stationsAround(this, lat, lon, 2);

            OkHttpClientManager.postAsyn(JccApi.CHARGINGSTATION_STATIONSAROUND, new OkHttpClientManager.StringCallback() {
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
                    String list = JSON.parseObject(response).getString("list");
                    List<Charge> cL = JSON.parseArray(list, Charge.class);
                    // An empty or missing list adds nothing, but the list is still told, since a
                    // reload has cleared its data.
                    if (cL != null && cL.size() != 0) {
                        //计算距离
                        for (Charge c : cL) {
                            // Distance is measured from latLong, the stored location, not from the
                            // search centre. calculateLineDistance gives metres as a float, and
                            // the cast truncates it, e.g. 1234.9 becomes 1234.
                            c.setDistance((int) AMapUtils.calculateLineDistance(latLong, new LatLng(c.getGd_latitude(), c.getGd_longitude())));
                        }
                        //按距离排序
                        Collections.sort(cL, new Comparator<Charge>() {
                            public int compare(Charge arg0, Charge arg1) {
                                if (arg0.getDistance() > arg1.getDistance())
                                    return 1;
                                else if (arg0.getDistance() == arg1.getDistance())
                                    return 0;
                                else
                                    return -1;
                            }
                        });
                        // Results are appended, not swapped in, so a reload has to clear data
                        // first to avoid duplicates, as onEventMainThread does.
                        data.addAll(cL);
                    }
                    adapter.notifyDataSetChanged();
                }
            }, map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The map label simply closes this screen and returns to the one that opened it.
            case R.id.tv_map:
                finish();
                break;
            case R.id.et_search:
                Intent intent2 = new Intent(this, SearchActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_select:
                Intent intent = new Intent(this, ScreenActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void onEventMainThread(String result) {
        if (result.equals("select")) {
            // The old results are cleared before the reload, because onMapLoaded only appends; the
            // list is told at once, since a failed reload tells it nothing.
            data.clear();
            adapter.notifyDataSetChanged();
            onMapLoaded();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
