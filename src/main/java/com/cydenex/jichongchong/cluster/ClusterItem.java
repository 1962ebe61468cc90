/*
 * Contract for anything placed in clusters: a LatLng position plus station getters whose names
 * match Charge, all implemented by RegionItem.
 */
package com.cydenex.jichongchong.cluster;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getName();

    int getId();

    String getSupplier();

    String getAddress();

    int getTotal_num();

    int getFast_num();

    int getSlow_num();

    String getCharge_cost();

    String getOther_cost();

    String getStop_cost();

    String getCharge_cost_way();

    String getBelong_attribute();
}
