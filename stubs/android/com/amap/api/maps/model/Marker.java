package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Stand-in for the AMap SDK's Marker: an icon at a position on an AMap. Safe to use from any
 * thread; the map redraws by a post.
 */
public final class Marker {
    private final AMap mMap;
    private final LatLng mPosition;
    private final BitmapDescriptor mIcon;
    private volatile String mTitle;
    private volatile String mSnippet;

    public Marker(AMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.getPosition();
        mIcon = options.getIcon();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public BitmapDescriptor getIcon() {
        return mIcon;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    public String getSnippet() {
        return mSnippet;
    }

    /**
     * Shows the map's InfoWindowAdapter view for this marker over it.
     */
    public void showInfoWindow() {
        mMap.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        mMap.hideInfoWindow(this);
    }

    public void remove() {
        mMap.removeMarker(this);
    }
}
