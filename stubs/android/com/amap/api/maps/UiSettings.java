package com.amap.api.maps;

/**
 * Stand-in for the AMap SDK's UiSettings: the map's control and gesture switches. The stand-in
 * map has no buttons and only the pan gesture, so the switches are kept as set.
 */
public final class UiSettings {
    private boolean mMyLocationButtonEnabled;
    private boolean mTiltGesturesEnabled = true;
    private boolean mRotateGesturesEnabled = true;
    private int mZoomPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return mMyLocationButtonEnabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
    }

    public boolean isTiltGesturesEnabled() {
        return mTiltGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return mRotateGesturesEnabled;
    }

    public void setZoomPosition(int position) {
        mZoomPosition = position;
    }

    public int getZoomPosition() {
        return mZoomPosition;
    }
}
