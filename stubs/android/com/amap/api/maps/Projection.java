package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap SDK's Projection: converts between points on the earth and pixels of
 * the map view for the map's current camera (Web-Mercator, north up).
 */
public class Projection {
    private final AMap mMap;

    Projection(AMap map) {
        mMap = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        PointF p = mMap.toScreen(mMap.getCameraPosition(), latLng);
        return new Point(Math.round(p.x), Math.round(p.y));
    }
}
