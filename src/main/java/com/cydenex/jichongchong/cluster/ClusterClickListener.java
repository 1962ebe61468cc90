/*
 * Callback handed a clicked Marker together with a list of ClusterItem objects.
 */
package com.cydenex.jichongchong.cluster;

import com.amap.api.maps.model.Marker;

import java.util.List;

public interface ClusterClickListener {
    void onClick(Marker marker, List<ClusterItem> clusterItems);
}
