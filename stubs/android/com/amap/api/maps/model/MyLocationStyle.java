package com.amap.api.maps.model;

import android.graphics.Color;

/**
 * Stand-in for the AMap SDK's MyLocationStyle: how the map draws the my-location dot (its icon)
 * and the accuracy circle around it (fill colour, border colour and width).
 */
public class MyLocationStyle {
    private BitmapDescriptor mIcon;
    private int mStrokeColor = Color.argb(180, 3, 145, 255);
    private float mStrokeWidth = 1;
    private int mFillColor = Color.argb(40, 3, 145, 255);

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mFillColor = color;
        return this;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return mIcon;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getRadiusFillColor() {
        return mFillColor;
    }
}
