/*
 * Fixes come from the device's own location providers rather than the AMap positioning service,
 * and a missing permission is the only error ever reported.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's AMapLocationClient: reads the device's LocationManager (GPS and/or
 * network provider, by the option's mode) on the main looper and reports every fix, starting with
 * the last known one, as an AMapLocation with error code 0. Without the location permission it
 * reports one AMapLocation with error code 12.
 */
public class AMapLocationClient {
    private static final long INTERVAL_MS = 2000;

    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final LocationListener mDeviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mStarted = true;
        try {
            Location last = null;
            for (String provider : providers()) {
                // The interval is fixed at 2000 ms here; the library reads it from an interval
                // setting on its option.
                mLocationManager.requestLocationUpdates(provider, INTERVAL_MS, 0, mDeviceListener, Looper.getMainLooper());
                Location known = mLocationManager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                deliver(new AMapLocation(last));
            }
        } catch (SecurityException e) {
            AMapLocation error = new AMapLocation("lbs");
            error.setErrorCode(12);
            error.setErrorInfo("缺少定位权限");
            deliver(error);
        }
    }

    public void stopLocation() {
        mStarted = false;
        mLocationManager.removeUpdates(mDeviceListener);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<String>();
        AMapLocationClientOption.AMapLocationMode mode = mOption.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        wanted.retainAll(mLocationManager.getAllProviders());
        return wanted;
    }

    /**
     * Reports a fix found while starting by a post, as the real client answers asynchronously.
     */
    private void deliver(final AMapLocation location) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStarted) {
                    report(location);
                }
            }
        });
    }

    private void report(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
