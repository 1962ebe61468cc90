/*
 * Groups nearby cluster items under one map marker whose position is fixed at creation. Only
 * ClusterOverlay in this package can create a cluster, add items or set the marker.
 */
package com.cydenex.jichongchong.cluster;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合点：一组相近的ClusterItem，中心为第一个加入的点，地图上显示为一个Marker
 */
public class Cluster {
    private LatLng mLatLng;
    private List<ClusterItem> mClusterItems = new ArrayList<ClusterItem>();
    private Marker mMarker;

    /**
     * The center never moves as items are added, so it stays at the first item's position.
     */
    Cluster(LatLng latLng) {
        mLatLng = latLng;
    }

    void addClusterItem(ClusterItem clusterItem) {
        mClusterItems.add(clusterItem);
    }

    public int getClusterCount() {
        return mClusterItems.size();
    }

    public LatLng getCenterLatLng() {
        return mLatLng;
    }

    void setMarker(Marker marker) {
        mMarker = marker;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public List<ClusterItem> getClusterItems() {
        return mClusterItems;
    }
}
