/*
 * Groups map points into clusters and draws one marker per cluster with a count badge, then loads
 * stations around the new center whenever the camera stops. The constructor copies the items and
 * posts setup to the main looper, where the overlay registers itself as the camera and marker
 * listener and makes the first clustering pass. Each camera stop rebuilds all clusters from
 * scratch, and marker taps are matched back to their cluster. The mDestroyed flag, once set, stops
 * every later pass, tap and network result. Fetched stations are merged with the overlay's own
 * items and passed on only when the total beats the static AddMap.max.
 */
package com.cydenex.jichongchong.cluster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.cydenex.jichongchong.bean.Charge;
import com.cydenex.jichongchong.net.JccApi;
import com.cydenex.jichongchong.net.OkHttpClientManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聚合图层：把距离相近的点聚合成一个Marker显示，镜头停止时按新的缩放级别重新聚合，
 * 并请求新中心点附近的充电站，合并后交给OnCameraChangeFinishListener。
 * May be built on any thread; all map work runs on the main thread.
 */
public class ClusterOverlay implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    /**
     * 镜头停止后，合并后的充电站比AddMap.max多时回调
     */
    public interface OnCameraChangeFinishListener {
        void OnCameraChangeFinish(List<Charge> cL);
    }

    private final AMap mAMap;
    /**
     * A private copy, so later changes to the caller's list do not change what is clustered.
     */
    private final List<ClusterItem> mClusterItems;
    private final int mClusterSize;
    private final Context mContext;
    /**
     * Bound to the main looper, so everything posted here runs on the UI thread whichever thread
     * built the overlay.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Cluster> mClusters = new ArrayList<Cluster>();
    /**
     * Volatile because these may be set from another thread and are read on the main thread and in
     * network callbacks.
     */
    private volatile ClusterRender mClusterRender;
    private volatile ClusterClickListener mClusterClickListener;
    private volatile OnCameraChangeFinishListener mFinishListener;
    private volatile boolean mDestroyed;

    /**
     * Kept as one instance so the same runnable can be posted each time the icons need rebuilding.
     */
    private final Runnable mAssign = new Runnable() {
        @Override
        public void run() {
            assignClusters();
        }
    };

    /**
     * @param clusterSize 聚合范围，单位px
     */
    public ClusterOverlay(AMap amap, List<ClusterItem> clusterItems, int clusterSize, Context context) {
        mAMap = amap;
        mClusterItems = new ArrayList<ClusterItem>(clusterItems);
        mClusterSize = clusterSize;
        mContext = context;
        // Posted rather than run now, so the map is touched only on the main thread; the check
        // skips setup if onDestroy ran first.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    mAMap.setOnCameraChangeListener(ClusterOverlay.this);
                    mAMap.setOnMarkerClickListener(ClusterOverlay.this);
                    assignClusters();
                }
            }
        });
    }

    /**
     * A rebuild is posted because markers made without a renderer have no icon.
     */
    public void setClusterRenderer(ClusterRender render) {
        mClusterRender = render;
        // redraw with the renderer's icons
        mHandler.post(mAssign);
    }

    public void setOnClusterClickListener(ClusterClickListener listener) {
        mClusterClickListener = listener;
    }

    public void setOnCameraChangeFinishListener(OnCameraChangeFinishListener listener) {
        mFinishListener = listener;
    }

    /**
     * 移除所有聚合点，不再响应地图事件（地图的监听由下一个图层替换，这里不清空，以免清掉新图层的监听）
     */
    public void onDestroy() {
        // Set before the markers are removed so no pass that starts afterwards can add new ones.
        mDestroyed = true;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeMarkers();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeMarkers();
                }
            });
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // 只在镜头停止时重新聚合
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (mDestroyed) {
            return;
        }
        // The clusters are rebuilt on every stop, including stops with no zoom change.
        assignClusters();
        // The station request is sent only when a listener is set at the moment the camera stops.
        if (mFinishListener != null) {
            loadStationsAround(cameraPosition.target);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mDestroyed) {
            return false;
        }
        // Markers are compared by identity, so only markers made by this overlay match.
        for (Cluster cluster : mClusters) {
            if (cluster.getMarker() == marker) {
                if (mClusterClickListener != null) {
                    mClusterClickListener.onClick(marker, cluster.getClusterItems());
                }
                // Returning true consumes the tap even without a listener; any other marker
                // returns false and gets the map's default handling.
                return true;
            }
        }
        return false;
    }

    /**
     * 按当前缩放级别聚合：距某聚合中心小于 clusterSize 个像素对应距离的点加入该聚合
     */
    private void assignClusters() {
        if (mDestroyed) {
            return;
        }
        removeMarkers();
        // The pixel radius becomes meters at the current zoom; for example 100 px at 2.5 m per
        // pixel gives 250 m.
        float distance = mClusterSize * mAMap.getScalePerPixel();
        for (ClusterItem item : mClusterItems) {
            Cluster cluster = null;
            for (Cluster c : mClusters) {
                // First fit: an item joins the first cluster in creation order whose center is
                // closer than the radius, even if a later center is nearer.
                if (AMapUtils.calculateLineDistance(item.getPosition(), c.getCenterLatLng()) < distance) {
                    cluster = c;
                    break;
                }
            }
            if (cluster == null) {
                // An item with no cluster in range starts a new one centered on its own position.
                cluster = new Cluster(item.getPosition());
                mClusters.add(cluster);
            }
            cluster.addClusterItem(item);
        }
        // Markers are added only after every item is placed, so each icon shows the final count.
        for (Cluster cluster : mClusters) {
            MarkerOptions options = new MarkerOptions().position(cluster.getCenterLatLng()).icon(getIcon(cluster));
            cluster.setMarker(mAMap.addMarker(options));
        }
    }

    private void removeMarkers() {
        for (Cluster cluster : mClusters) {
            if (cluster.getMarker() != null) {
                cluster.getMarker().remove();
            }
        }
        mClusters.clear();
    }

    /**
     * ClusterRender提供的图片，数量大于1时在中间画上数量
     */
    private BitmapDescriptor getIcon(Cluster cluster) {
        // Read once into a local so a concurrent setClusterRenderer cannot change it midway; with
        // no renderer the icon is null.
        ClusterRender render = mClusterRender;
        if (render == null) {
            return null;
        }
        int count = cluster.getClusterCount();
        Drawable drawable = render.getDrawAble(count, cluster);
        // A drawable with no intrinsic size, such as a plain color, gets a square of twice the
        // cluster size in pixels.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : mClusterSize * 2;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : mClusterSize * 2;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        if (count > 1) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text is a third of the icon height and its baseline sits below center; for a 90
            // px icon the size is 30 and the baseline is at 45 + 10 = 55.
            paint.setTextSize(height / 3f);
            canvas.drawText(String.valueOf(count), width / 2f, height / 2f + paint.getTextSize() / 3, paint);
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * 请求新中心点附近的充电站（与MapFragment.onMapLoaded相同的参数），与当前显示的合并
     */
    private void loadStationsAround(LatLng center) {
        // The center of the stopped camera is sent with a value of 5 through
        // JccApi.stationsAround.
        Map<String, Object> map = JccApi.stationsAround(mContext, center.latitude, center.longitude, 5);
        OkHttpClientManager.postAsyn(JccApi.CHARGINGSTATION_STATIONSAROUND, new OkHttpClientManager.StringCallback() {
            @Override
            public void onFailure(Request request, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                List<Charge> around = JSON.parseArray(JSON.parseObject(response).getString("list"), Charge.class);
                // The listener is read once so the check and the call use the same object even if
                // it is replaced meanwhile.
                OnCameraChangeFinishListener listener = mFinishListener;
                if (mDestroyed || listener == null || around == null) {
                    return;
                }
                // The merge starts from the overlay's own items turned into stations, and only
                // fetched stations not already present are added.
                List<Charge> merged = toCharges(mClusterItems);
                for (Charge c : around) {
                    // The contains check uses Charge.equals, so duplicates are found only as far
                    // as that method compares them.
                    if (!merged.contains(c)) {
                        merged.add(c);
                    }
                }
                // AddMap.max is static, so the listener fires only when this total beats the
                // highest total recorded so far, for example 12 after a previous 10, and never for
                // an equal or smaller count.
                if (merged.size() > AddMap.max) {
                    AddMap.max = merged.size();
                    listener.OnCameraChangeFinish(merged);
                }
            }

            @Override
            public void onGetResponse(Response response) {

            }
        }, map);
    }

    /**
     * Copies each item's fields into a new Charge, taking latitude and longitude from its
     * position; the result has the same order and size as the items.
     */
    private static List<Charge> toCharges(List<ClusterItem> items) {
        List<Charge> charges = new ArrayList<Charge>();
        for (ClusterItem item : items) {
            Charge c = new Charge();
            c.setId(item.getId());
            c.setName(item.getName());
            c.setSupplier(item.getSupplier());
            c.setAddress(item.getAddress());
            c.setGd_latitude(item.getPosition().latitude);
            c.setGd_longitude(item.getPosition().longitude);
            c.setTotal_num(item.getTotal_num());
            c.setFast_num(item.getFast_num());
            c.setSlow_num(item.getSlow_num());
            c.setCharge_cost(item.getCharge_cost());
            c.setOther_cost(item.getOther_cost());
            c.setStop_cost(item.getStop_cost());
            c.setCharge_cost_way(item.getCharge_cost_way());
            c.setBelong_attribute(item.getBelong_attribute());
            charges.add(c);
        }
        return charges;
    }
}
