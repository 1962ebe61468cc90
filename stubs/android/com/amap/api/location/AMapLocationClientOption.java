package com.amap.api.location;

/**
 * Stand-in for the AMap SDK's AMapLocationClientOption: the location mode picks the device's
 * providers (Hight_Accuracy: GPS and network, Device_Sensors: GPS, Battery_Saving: network).
 */
public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }
}
