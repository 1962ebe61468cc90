/*
 * No tiles, roads or labels are drawn here, unlike the AMap SDK's MapView, which renders a tiled
 * map, so only markers and the my-location layer appear on the flat background colour.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.List;

/**
 * Stand-in for the AMap SDK's MapView: a plain map surface. It draws a light background, each
 * marker's icon with its bottom centre at the marker's screen point, and the my-location dot
 * with its accuracy circle. A tap on a marker calls the marker-click listener, a tap elsewhere
 * hides the info window, and a drag pans the camera. The info window is a child view placed
 * above its marker.
 */
public class MapView extends FrameLayout {
    private static final String KEY_TARGET = "amap_camera_target";
    private static final String KEY_ZOOM = "amap_camera_zoom";

    private final AMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private CameraPosition mDownCamera;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMap = new AMap(this);
    }

    public AMap getMap() {
        return mMap;
    }

    /**
     * Restores the camera saved by onSaveInstanceState.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TARGET)) {
            LatLng target = savedInstanceState.getParcelable(KEY_TARGET);
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(target, savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition cam = mMap.getCameraPosition();
        outState.putParcelable(KEY_TARGET, cam.target);
        outState.putFloat(KEY_ZOOM, cam.zoom);
    }

    /**
     * Activates the location source again if my-location is enabled.
     */
    public void onResume() {
        mMap.activateLocation();
    }

    public void onPause() {
        mMap.deactivateLocation();
    }

    public void onDestroy() {
        mMap.destroy();
    }

    int mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    int mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        CameraPosition cam = mMap.getCameraPosition();
        for (Marker marker : mMap.getMapScreenMarkers()) {
            PointF p = mMap.toScreen(cam, marker.getPosition());
            Bitmap icon = bitmapOf(marker.getIcon());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                float r = dotRadius();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(0xFFE5412D);
                canvas.drawCircle(p.x, p.y - r, r, mPaint);
            }
        }
        Location location = mMap.myLocation();
        if (location != null) {
            MyLocationStyle style = mMap.myLocationStyle();
            PointF p = mMap.toScreen(cam, new LatLng(location.getLatitude(), location.getLongitude()));
            float radius = location.getAccuracy() / mMap.getScalePerPixel();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, radius, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(style.getStrokeWidth());
            mPaint.setColor(style.getStrokeColor());
            canvas.drawCircle(p.x, p.y, radius, mPaint);
            Bitmap icon = bitmapOf(style.getMyLocationIcon());
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, null);
            } else {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(0xFF1E88E5);
                canvas.drawCircle(p.x, p.y, dotRadius(), mPaint);
            }
        }
    }

    /**
     * Places the info window so its bottom centre sits on top of its marker's icon.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View info = mMap.mInfoView;
        Marker marker = mMap.mInfoMarker;
        if (info != null && marker != null) {
            PointF p = mMap.toScreen(mMap.getCameraPosition(), marker.getPosition());
            Bitmap icon = bitmapOf(marker.getIcon());
            float iconHeight = icon != null ? icon.getHeight() : 2 * dotRadius();
            int w = info.getMeasuredWidth(), h = info.getMeasuredHeight();
            int l = Math.round(p.x - w / 2f), t = Math.round(p.y - iconHeight - h);
            info.layout(l, t, l + w, t + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a one-finger drag and a tap are handled. The position of a second finger is never
        // read, so pinch zoom and rotation do nothing here, while the AMap SDK's MapView performs
        // both by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownCamera = mMap.getCameraPosition();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mMap.setCamera(dragged(event), false);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mMap.setCamera(dragged(event), true);
                } else {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null) {
                        mMap.onMarkerTapped(marker);
                    } else {
                        mMap.hideInfoWindow(null);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The camera from the drag's start, moved so the point under the finger follows it.
     */
    private CameraPosition dragged(MotionEvent event) {
        LatLng target = mMap.fromScreen(mDownCamera, mapWidth() / 2f - (event.getX() - mDownX),
                mapHeight() / 2f - (event.getY() - mDownY));
        return new CameraPosition(target, mDownCamera.zoom, mDownCamera.tilt, mDownCamera.bearing);
    }

    /**
     * The top-most marker whose icon (widened by the touch slop) holds the point.
     */
    private Marker markerAt(float x, float y) {
        List<Marker> markers = mMap.getMapScreenMarkers();
        CameraPosition cam = mMap.getCameraPosition();
        for (int i = markers.size() - 1; i >= 0; i--) {
            PointF p = mMap.toScreen(cam, markers.get(i).getPosition());
            Bitmap icon = bitmapOf(markers.get(i).getIcon());
            float w = icon != null ? icon.getWidth() : 2 * dotRadius();
            float h = icon != null ? icon.getHeight() : 2 * dotRadius();
            if (x >= p.x - w / 2 - mTouchSlop && x <= p.x + w / 2 + mTouchSlop
                    && y >= p.y - h - mTouchSlop && y <= p.y + mTouchSlop) {
                return markers.get(i);
            }
        }
        return null;
    }

    private Bitmap bitmapOf(BitmapDescriptor descriptor) {
        return descriptor == null ? null : descriptor.getBitmap(getContext());
    }

    private float dotRadius() {
        return 6 * getResources().getDisplayMetrics().density;
    }
}
