/*
 * Shows an AMap map centred on the user's location and draws nearby charging stations on it as
 * clustered markers. The map calls activate, which starts a location client. The first successful
 * fix zooms the map and, once the AesUtil.aes callback fires, runs versionUpdate and onMapLoaded.
 * onMapLoaded posts the coordinates, appends the returned stations to chargeList and hands a copy
 * to drawClusterOverlay, which builds a ClusterOverlay on a background thread with this fragment
 * as renderer, click listener and camera listener. Cluster clicks zoom in, list stations that
 * share a spot, or open the station dialog; searchResult and selectResult clear the shared state
 * and reload.
 */
package com.cydenex.jichongchong.Fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.ScreenActivity;
import com.cydenex.jichongchong.activity.NearChargeListActivity;
import com.cydenex.jichongchong.activity.SearchActivity;
import com.cydenex.jichongchong.base.BaseApplication;
import com.cydenex.jichongchong.bean.Charge;
import com.cydenex.jichongchong.cluster.AddMap;
import com.cydenex.jichongchong.cluster.Cluster;
import com.cydenex.jichongchong.cluster.ClusterClickListener;
import com.cydenex.jichongchong.cluster.ClusterItem;
import com.cydenex.jichongchong.cluster.ClusterOverlay;
import com.cydenex.jichongchong.cluster.ClusterRender;
import com.cydenex.jichongchong.cluster.demo.RegionItem;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.cydenex.jichongchong.tools.AesUtil;
import com.cydenex.jichongchong.tools.PreferenceSettings;
import com.cydenex.jichongchong.view.MyDialog;
import com.cydenex.jichongchong.view.MyListView;
import com.cydenex.jichongchong.view.edittext.ClearEditText;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One object serves as the map's location source, the location listener, cluster renderer, cluster
 * click and camera listener, view click listener and info window adapter, so onClick is overloaded
 * for markers and for views.
 */
public class MapFragment extends Fragment implements LocationSource, AMapLocationListener, ClusterRender, ClusterClickListener, ClusterOverlay.OnCameraChangeFinishListener, View.OnClickListener, AMap.InfoWindowAdapter {
    private AMap aMap;
    private MapView mapView;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private ClusterOverlay mClusterOverlay;
    /**
     * Icon cache filled lazily by getDrawAble: key 1 holds the private-station icon, key 2 the
     * icon for every other cluster.
     */
    private Map<Integer, Drawable> mBackDrawAbles = new HashMap<Integer, Drawable>();
    /**
     * In dp; drawClusterOverlay converts it with dp2px, e.g. 10 dp at density 3 gives 30 px.
     */
    private int clusterRadius = 10;
    /**
     * A value of 0 means no fix or search point yet, and onMapLoaded sends no request while either
     * one is 0.
     */
    private double lat = 0, lon = 0;
    /**
     * Stays false until the first error-free fix, so the zoom and the first data load run once per
     * fragment instance.
     */
    private boolean isFrist=false;
    /**
     * Every successful response is appended here; only searchResult, selectResult and
     * onDestroyView empty it.
     */
    private List<Charge> chargeList = new ArrayList<>();
    /**
     * Distinct positions of the clicked cluster, used to tell stacked stations from spread ones.
     */
    private Set<LatLng> same_position = new HashSet<>();
    /**
     * 位置相同时列表显示的聚合项
     */
    List<ClusterItem> same_item = new ArrayList<>();
    /**
     * 用于listview显示数据
     */
    List<String> same_name = new ArrayList<>();
    /**
     * Created on the first single-station click, then reused by showWindow.
     */
    private MyDialog dialog;
    /**
     * Inflated once in getInfoWindow and then refilled on every call.
     */
    private View infoWindow;
    /**
     * Stroke of the accuracy circle, alpha 180 of 255; the fill below uses alpha 10 and is nearly
     * transparent.
     */
    private static final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
    private static final int FILL_COLOR = Color.argb(10, 0, 0, 180);
    private TextView tv_list, tv_select;
    private ClearEditText et_search;
    private ImageView iv_gps;
    /**
     * One Intent is shared by all three buttons, so the lat and lon extras put on it by the list
     * button stay on it for later starts.
     */
    private Intent intent;

    /**
     * 加载布局activity_main.xml
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View mRoot = inflater.inflate(R.layout.activity_main, container, false);
        initView(mRoot, savedInstanceState);
        return mRoot;
    }

    /**
     * 初始化布局
     *
     * @param mRoot
     * @param savedInstanceState
     */
    private void initView(View mRoot, Bundle savedInstanceState) {
        // The permission request does not block; the map is set up whether or not it is granted.
        setPermissions();
        mapView = (MapView) mRoot.findViewById(R.id.map);
        // Must run before init, which calls getMap on this view.
        mapView.onCreate(savedInstanceState);
        init();
        tv_list = (TextView) mRoot.findViewById(R.id.tv_list);
        tv_select = (TextView) mRoot.findViewById(R.id.tv_select);
        et_search = (ClearEditText) mRoot.findViewById(R.id.et_search);
        iv_gps = (ImageView) mRoot.findViewById(R.id.iv_gps);
        intent = new Intent();

        tv_list.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        et_search.setOnClickListener(this);
        // The map takes its info window views from getInfoWindow, which lists the stations
        // gathered by the last cluster click.
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * android6.0需要动态申请的权限
     */
    @TargetApi(23)
    private void setPermissions() {
        // Only coarse location is checked; request code 100 is the one matched in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
        }
    }

    /**
     * 6.0权限申请申请结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Only the first result is read; a denial asks again through setPermissions.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "获取权限成功", Toast.LENGTH_SHORT).show();
                } else {
                    setPermissions();
                }
                break;
                default:
        }
    }

    private void init() {
        // The null check stops setUpMap from running a second time for the same map.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    private void setUpMap() {
        //设置定位监听
        aMap.setLocationSource(this);
        //是否显示定位按钮
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        //是否可触发定位并显示定位层
        aMap.setMyLocationEnabled(true);
        //显示定位层并可触发定位，定位一次，镜头跳转到定位点
        aMap.setMyLocationType(1);
        // Replaces the default location icon and accuracy circle once the location layer is
        // enabled.
        setupLocationStyle();
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setTiltGesturesEnabled(false);//关闭倾斜手势
        mUiSettings.setRotateGesturesEnabled(false);//关闭旋转手势
        mUiSettings.setZoomPosition(2);//缩放按钮位置
    }

    /**
     * 设置自定义定位蓝点
     */
    private void setupLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.gps_point));
        myLocationStyle.strokeColor(STROKE_COLOR);//设置圆形的边框颜色
        // Border width of the accuracy circle.
        myLocationStyle.strokeWidth(5);
        myLocationStyle.radiusFillColor(FILL_COLOR);//设置圆形的填充颜色
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client and drops the listener, so fixes stop arriving
        // until the map calls activate again.
        deactivate();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        EventBus.getDefault().unregister(this);
        // After onPause has run deactivate, mlocationClient is already null; the overlay is
        // destroyed either way.
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
        if (null != mClusterOverlay) {
            mClusterOverlay.onDestroy();
        }
    }

    /**
     * 定位成功回调
     *
     * @param amapLocation
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes that arrive while deactivated (mListener null) are dropped, and a fix with a
        // nonzero error code is only logged, leaving lat, lon and the stored values untouched.
        if ((mListener != null) && (amapLocation != null)) {
            if ((amapLocation == null) || (amapLocation.getErrorCode() != 0)) {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            } else {
                mListener.onLocationChanged(amapLocation);
                // The fields feed the list button and the info window list; the stored strings are
                // what single-station clicks read back.
                lat = amapLocation.getLatitude();
                lon = amapLocation.getLongitude();
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.LAT, String.valueOf(lat));
                PreferenceSettings.setSettingString(getActivity(), PreferenceSettings.SettingsField.LON, String.valueOf(lon));
                // Later fixes only refresh lat, lon and the stored copies. The first one zooms to
                // level 14 and defers versionUpdate and the station request until the AesUtil.aes
                // callback runs.
                if (!isFrist) {
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(14));//第一次定位地图显示充电站
                    isFrist = true;
                    AesUtil.aes(getActivity(), new AesUtil.OnCurrentPost() {
                        @Override
                        public void onCurrentPost() {
                            BaseApplication.getInstance().versionUpdate(getActivity());//app版本检查更新
                            onMapLoaded();
                        }
                    });
                }
            }
        }
    }

    /**
     * 设置定位激活
     *
     * @param listener
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        // A client is built only when none exists; deactivate nulls it, so each activate after a
        // pause builds a new one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位，在deactivate()中停止并销毁
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 聚落点击回调
     *
     * @param marker
     * @param list
     */
    @Override
    public void onClick(Marker marker, List<ClusterItem> list) {
        // These lists are shared with getInfoWindow, so they are emptied before each cluster click
        // refills them.
        same_position.clear();
        same_item.clear();
        same_name.clear();
        if (list.size() != 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();//用于存放地图的经纬度范围
            for (ClusterItem item : list) {
                builder.include(item.getPosition());//定义了要展示的经纬度的范围，显示这个范围的地图
                same_position.add(item.getPosition());//添加集合进行去重
            }
            // Example: 4 stations at 2 distinct positions gives 2 != 4 and 2 < 3, so all 4 go into
            // the info window list. 4 stations at 4 positions, or 5 stations at 3 positions, fail
            // the test and the camera zooms to their bounds instead.
            if ((same_position.size() != list.size()) && (same_position.size() < 3)) {//聚合的充电站的位置 正好等于执行添加操作元素的所有个数时，证明没有位置相同的充电站,<3的限制，允许位置有细小偏差的按照中间调整地图bound
                //相同小区时显示listview
                same_item.addAll(list);
                // These strings are not what the user sees; getInfoWindow builds the window from
                // same_item.
                marker.setTitle("tile");
                marker.setSnippet("snippet");
                marker.showInfoWindow();
            } else {
                LatLngBounds latLngBounds = builder.build();
                // The 18 is padding in pixels kept around the bounds.
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 18));//latLngBounds即为定义了展示经纬度的范围
            }
        } else {
            // Zoom 18, tilt 3, bearing 0, animated over 1000 ms with no finish callback.
            aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(marker.getPosition(), 18f, 3f, 0)), 1000, null);
            // The defaults latitude "30" and longitude "121" are used only when no fix has been
            // saved yet.
            double lat = Double.parseDouble(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LAT, "30"));
            double lon = Double.parseDouble(PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.LON, "121"));
            // The dialog's own position is the last stored fix, not the lat and lon fields, which
            // a search may have moved.
            showWindow(list.get(0), new LatLng(lat, lon));
        }
    }

    @Override
    public Drawable getDrawAble(int clusterNum, Cluster cluster) {
        Drawable bitmapDrawable;
        // Its result is not used.
        dp2px(getActivity().getApplicationContext(), 40);
        // Short-circuit evaluation means get(0) is only reached for single-station clusters;
        // multi-station clusters always get the public icon.
        if (clusterNum == 1 && (cluster.getClusterItems().get(0).getBelong_attribute().equals("私人"))) {
            bitmapDrawable = mBackDrawAbles.get(1);
            if (bitmapDrawable == null) {
                bitmapDrawable = getResources().getDrawable(R.mipmap.pri);
                mBackDrawAbles.put(1, bitmapDrawable);
            }
        } else {
            bitmapDrawable = mBackDrawAbles.get(2);
            if (bitmapDrawable == null) {
                bitmapDrawable = getResources().getDrawable(R.mipmap.pub);
                mBackDrawAbles.put(2, bitmapDrawable);
            }
        }
        return bitmapDrawable;
    }

    /**
     * 请求经纬度附近的充电站数据，并将返回的List<Charge>传给聚合地图
     */
    public void onMapLoaded() {
        // Returns without any request or toast while either coordinate is exactly 0.
        if (lat != 0 && lon != 0) {
            Map<String, Object> map = JccApi.stationsAround(getActivity(), lat, lon, 5);
            // Asynchronous POST; the callbacks below handle the reply.
            OkHttpClientManager.postAsyn(JccApi.CHARGINGSTATION_STATIONSAROUND, new OkHttpClientManager.StringCallback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response) {
                    // Assumes the response is JSON; a missing "list" key makes cL null, which
                    // counts as no data.
                    String list = JSON.parseObject(response).getString("list");
                    final List<Charge> cL = JSON.parseArray(list, Charge.class);

                    if (cL != null && cL.size() != 0) {
                        chargeList.addAll(cL);//每调一次Api都会往chargeList集合里添加数据
                        // a copy, since a search or filter may clear chargeList while it is read
                        drawClusterOverlay(new ArrayList<>(chargeList));
                    } else {
                        // An empty or missing list leaves chargeList and the current overlay as
                        // they were.
                        Toast.makeText(getActivity(), "无数据", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onGetResponse(Response response) {

                }
            }, map);
        }
    }

    /**
     * The items and the overlay are built on a new thread, and mClusterOverlay is assigned from
     * that thread.
     */
    private void drawClusterOverlay(final List<Charge> cL) {
        new Thread() {
            @Override
            public void run() {
                List<ClusterItem> items = new ArrayList<>();
                for (int i = 0; i < cL.size(); i++) {
                    Charge c = cL.get(i);
                    LatLng latLng = new LatLng(c.getGd_latitude(),
                            c.getGd_longitude(), false);
                    // Each station's fields are copied into a RegionItem, the cluster item type
                    // handed to the overlay.
                    RegionItem regionItem = new RegionItem(latLng, c.getName(), c.getId(), c.getSupplier()
                            , c.getAddress(), c.getTotal_num(), c.getFast_num(),
                            c.getSlow_num(), c.getCharge_cost(), c.getOther_cost(),
                            c.getStop_cost(), c.getCharge_cost_way(), c.getBelong_attribute());
                    items.add(regionItem);
                }
                // The radius goes in as pixels, e.g. 10 dp becomes 28 px at density 2.75.
                mClusterOverlay = new ClusterOverlay(aMap, items, dp2px(getActivity().getApplicationContext(), clusterRadius), getActivity().getApplicationContext());
                mClusterOverlay.setClusterRenderer(MapFragment.this);
                mClusterOverlay.setOnClusterClickListener(MapFragment.this);
                // Camera moves end in OnCameraChangeFinish, which destroys this overlay and builds
                // a new one.
                mClusterOverlay.setOnCameraChangeFinishListener(MapFragment.this);
            }
        }.start();
    }

    /**
     * 绘制聚合地图上的小圆圈
     *
     * @param radius
     * @param color
     * @return
     */
    private Bitmap drawCircle(int radius, int color) {
        // A square bitmap of side 2 × radius; e.g. radius 20 gives a 40 × 40 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        RectF rectF = new RectF(0, 0, radius * 2, radius * 2);
        paint.setColor(color);
        // A 360° arc with useCenter true fills a full disc in the given colour.
        canvas.drawArc(rectF, 0, 360, true, paint);
        return bitmap;
    }

    public int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp × 2.75 = 27.5, plus
        // 0.5 is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void OnCameraChangeFinish(List<Charge> cL) {
        // The old overlay is destroyed before a new one is built from the list the callback passes
        // in, so only one overlay is live at a time.
        if (null != mClusterOverlay) {
            mClusterOverlay.onDestroy();
        }
        drawClusterOverlay(cL);
    }

    private void showWindow(ClusterItem clusterItem, LatLng myLatLng) {
        // One dialog is created and then reused. Later calls swap its station and position.
        if (dialog == null) {
            dialog = new MyDialog(getActivity(), clusterItem, myLatLng);
        } else {
            dialog.setCharge(clusterItem);
            dialog.setLatLng(myLatLng);
        }
        // Shown for both a fresh and a reused dialog.
        dialog.show();
    }

    /**
     * 本类中所有的点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_list:
                // Only this button passes coordinates, which are the current field values and may
                // be a search point rather than a fix.
                intent.setClass(getActivity(), NearChargeListActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                startActivity(intent);
                break;
            case R.id.tv_select:
                intent.setClass(getActivity(), ScreenActivity.class);
                startActivity(intent);
                break;
            case R.id.et_search:
                intent.setClass(getActivity(), SearchActivity.class);
                startActivity(intent);
                break;

        }
    }

    /**
     * 显示位置相同的充电站列表，View已缓存
     *
     * @param marker
     * @return 自定义的View
     */
    @Override
    public View getInfoWindow(final Marker marker) {
        // Rebuilt on every call so the list matches same_item from the latest cluster click.
        same_name.clear();
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(getActivity()).inflate(R.layout.infowindow_map, null);
        }
        MyListView lv = (MyListView) infoWindow.findViewById(R.id.lv);
        for (ClusterItem c : same_item) {
            same_name.add(c.getName());
        }
        // A new adapter is set each time; same_name is filled in the same order as same_item, so
        // list positions match.
        lv.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, same_name));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the dialog for the tapped station with the lat and lon fields, then hides
                // the list.
                showWindow(same_item.get(position), new LatLng(lat, lon));
                marker.hideInfoWindow();
            }
        });
        return infoWindow;
    }

    /**
     * 不使用，内容由getInfoWindow提供
     *
     * @param marker
     * @return null
     */
    @Override
    public View getInfoContents(Marker marker) {
        // Never reached for content, since getInfoWindow always returns a view.
        return null;
    }

    /**
     * 根据搜索到的位置重新请求数据并更新地图
     *
     * @param p
     */
    public void searchResult(PoiItem p) {
        // The search point becomes the new centre for the marker, the camera and the next request.
        lon = p.getLatLonPoint().getLongitude();
        lat = p.getLatLonPoint().getLatitude();
        // Clears every marker from the map, and chargeList is emptied too, so the new search's
        // results replace the old ones rather than being added to them. The old overlay goes too,
        // or the camera move below would redraw and reload its stations.
        if (null != mClusterOverlay) {
            mClusterOverlay.onDestroy();
        }
        aMap.clear();
        chargeList.clear();
        // Reset alongside chargeList here, in selectResult and in onDestroyView.
        AddMap.max = 0;
        // Marks the searched point and moves the camera to zoom 15 there before the request goes
        // out.
        addMarkersToMap();
        onMapLoaded();
    }

    private void addMarkersToMap() {
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                        .decodeResource(getResources(), R.mipmap.poi_marker_1))).position(new LatLng(lat, lon));
        aMap.addMarker(markerOption);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));
    }

    /**
     * 筛选功能：重新请求充电站数据，重新赋值给chargeList集合，更新地图
     */
    public void selectResult() {
        // Unlike searchResult, the map is not cleared, so a search marker stays and only the
        // station overlay is rebuilt.
        if (null != mClusterOverlay) {
            mClusterOverlay.onDestroy();
        }
        chargeList.clear();
        AddMap.max = 0;
        // Recentres on the current lat and lon at zoom 15 before loading.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));
        onMapLoaded();
    }

    /**
     * fragment的生命周期，销毁时完全清除
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptied with the view so stations do not pile up when a new view is created and data is
        // loaded again.
        chargeList.clear();
        AddMap.max = 0;
    }

}
