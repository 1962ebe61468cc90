/*
 * Camera changes here settle at once, with one onCameraChange and one onCameraChangeFinish per
 * move. The library's AMap animates between positions and reports camera changes while the move is
 * under way.
 */
package com.amap.api.maps;

import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's AMap: the controller of a MapView. It keeps the camera (target and
 * zoom, Web-Mercator with 256-dp tiles), the markers, the info window and the my-location layer.
 * Marker calls are safe from any thread; view work is posted to the main thread.
 */
public class AMap {
    private static final double EARTH_RADIUS = 6378137;
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mMapView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private volatile CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener mCameraListener;
    private OnMarkerClickListener mMarkerClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    Marker mInfoMarker;
    View mInfoView;

    private LocationSource mLocationSource;
    private boolean mMyLocationEnabled;
    private boolean mLocationActive;
    private int mMyLocationType;
    private boolean mLocated;
    private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    private volatile Location mMyLocation;
    private final LocationSource.OnLocationChangedListener mLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;
            // type 1: locate once, the camera goes to the first fix
            if (mMyLocationType == 1 && !mLocated) {
                // Only type 1 moves the camera here, and only once; other type values never move
                // it, while the library's follow types keep moving the camera with each fix.
                mLocated = true;
                moveCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
            }
            mMapView.postInvalidate();
        }
    };

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    MapView mapView() {
        return mMapView;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    /**
     * Metres per screen pixel at the camera target.
     */
    public float getScalePerPixel() {
        CameraPosition cam = mCamera;
        return (float) (Math.cos(Math.toRadians(cam.target.latitude)) * 2 * Math.PI * EARTH_RADIUS / worldSize(cam.zoom));
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(resolve(update), true);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * The duration is ignored and onFinish runs straight after the move, so onCancel is never
     * called here; the library animates over the given time and calls onCancel when the animation
     * is interrupted.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        synchronized (mMarkers) {
            mMarkers.add(marker);
        }
        mMapView.postInvalidate();
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        synchronized (mMarkers) {
            // Every added marker is returned here, whether or not it lies on screen; the library
            // returns only the markers inside the current screen.
            return new ArrayList<Marker>(mMarkers);
        }
    }

    /**
     * Removes every marker (the my-location dot stays).
     */
    public void clear() {
        synchronized (mMarkers) {
            mMarkers.clear();
        }
        hideInfoWindow(null);
        mMapView.postInvalidate();
    }

    public void setLocationSource(LocationSource source) {
        mLocationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            activateLocation();
        } else {
            deactivateLocation();
            mMyLocation = null;
            mMapView.postInvalidate();
        }
    }

    public void setMyLocationType(int type) {
        mMyLocationType = type;
        mLocated = false;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
        mMapView.postInvalidate();
    }

    // ---- used by Marker (stand-in plumbing) ----

    public void removeMarker(Marker marker) {
        synchronized (mMarkers) {
            mMarkers.remove(marker);
        }
        hideInfoWindow(marker);
        mMapView.postInvalidate();
    }

    public void showInfoWindow(final Marker marker) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                removeInfoView();
                // Without an adapter no info window appears here; the library shows a default
                // window with the marker's title and snippet.
                if (mInfoWindowAdapter == null) {
                    return;
                }
                View view = mInfoWindowAdapter.getInfoWindow(marker);
                if (view == null) {
                    view = mInfoWindowAdapter.getInfoContents(marker);
                }
                if (view == null) {
                    return;
                }
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                mInfoMarker = marker;
                mInfoView = view;
                mMapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        });
    }

    /**
     * Hides the info window if marker's (or, for null, any) is shown.
     */
    public void hideInfoWindow(final Marker marker) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (marker == null || marker == mInfoMarker) {
                    removeInfoView();
                }
            }
        });
    }

    // ---- used by MapView ----

    Location myLocation() {
        return mMyLocation;
    }

    MyLocationStyle myLocationStyle() {
        return mMyLocationStyle;
    }

    void onMarkerTapped(Marker marker) {
        if (mMarkerClickListener != null) {
            // The listener's return value is ignored here; in the library it decides whether the
            // click is passed on.
            mMarkerClickListener.onMarkerClick(marker);
        }
    }

    /**
     * Sets the camera (zoom clamped to 3..20) and tells the camera listener; finish marks the end
     * of a move.
     */
    void setCamera(CameraPosition position, boolean finish) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        CameraPosition cam = new CameraPosition(position.target, zoom, position.tilt, position.bearing);
        mCamera = cam;
        mMapView.postInvalidate();
        if (mInfoView != null) {
            mMapView.requestLayout();
        }
        if (mCameraListener != null) {
            mCameraListener.onCameraChange(cam);
            if (finish) {
                mCameraListener.onCameraChangeFinish(cam);
            }
        }
    }

    void activateLocation() {
        if (mMyLocationEnabled && mLocationSource != null && !mLocationActive) {
            mLocationActive = true;
            mLocationSource.activate(mLocationListener);
        }
    }

    void deactivateLocation() {
        if (mLocationActive) {
            mLocationActive = false;
            mLocationSource.deactivate();
        }
    }

    void destroy() {
        deactivateLocation();
        clear();
    }

    /**
     * Width of the whole world in pixels at zoom.
     */
    double worldSize(float zoom) {
        return 256 * mMapView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
    }

    PointF toScreen(CameraPosition cam, LatLng p) {
        double size = worldSize(cam.zoom);
        float x = (float) ((mercX(p.longitude) - mercX(cam.target.longitude)) * size + mMapView.mapWidth() / 2.0);
        float y = (float) ((mercY(p.latitude) - mercY(cam.target.latitude)) * size + mMapView.mapHeight() / 2.0);
        return new PointF(x, y);
    }

    LatLng fromScreen(CameraPosition cam, float x, float y) {
        double size = worldSize(cam.zoom);
        double mx = mercX(cam.target.longitude) + (x - mMapView.mapWidth() / 2.0) / size;
        double my = mercY(cam.target.latitude) + (y - mMapView.mapHeight() / 2.0) / size;
        return new LatLng(latOf(my), lonOf(mx));
    }

    private CameraPosition resolve(CameraUpdate u) {
        CameraPosition cur = mCamera;
        if (u.position != null) {
            return u.position;
        }
        if (u.bounds != null) {
            double x1 = mercX(u.bounds.southwest.longitude), x2 = mercX(u.bounds.northeast.longitude);
            double y1 = mercY(u.bounds.northeast.latitude), y2 = mercY(u.bounds.southwest.latitude);
            double w = Math.max(1, mMapView.mapWidth() - 2 * u.padding);
            double h = Math.max(1, mMapView.mapHeight() - 2 * u.padding);
            double fit = Math.min(w / (x2 - x1), h / (y2 - y1));
            float zoom = (float) (Math.log(fit / worldSize(0)) / Math.log(2));
            return new CameraPosition(new LatLng(latOf((y1 + y2) / 2), lonOf((x1 + x2) / 2)), zoom, cur.tilt, cur.bearing);
        }
        return new CameraPosition(u.target != null ? u.target : cur.target,
                Float.isNaN(u.zoom) ? cur.zoom : u.zoom, cur.tilt, cur.bearing);
    }

    private void removeInfoView() {
        if (mInfoView != null) {
            mMapView.removeView(mInfoView);
        }
        mInfoView = null;
        mInfoMarker = null;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.post(r);
        }
    }

    // Web-Mercator, as fractions of the world width: x 0..1 west to east, y 0..1 north to south
    private static double mercX(double lon) {
        return lon / 360 + 0.5;
    }

    private static double mercY(double lat) {
        double s = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static double lonOf(double x) {
        return (x - 0.5) * 360;
    }

    private static double latOf(double y) {
        return Math.toDegrees(Math.atan(Math.sinh((0.5 - y) * 2 * Math.PI)));
    }
}
