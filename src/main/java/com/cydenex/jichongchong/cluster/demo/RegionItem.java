/*
 * Wraps one station's listing data as a ClusterItem, pairing a LatLng with the same fields Charge
 * exposes so the clustering code can read position and details through the interface. Every value
 * is fixed by the constructor and there are no setters, so changing a shown station means building
 * a new RegionItem.
 */
package com.cydenex.jichongchong.cluster.demo;

import com.amap.api.maps.model.LatLng;
import com.cydenex.jichongchong.cluster.ClusterItem;

public class RegionItem implements ClusterItem {

    private LatLng mLatLng;
    private String mName;
    private int mId;
    private String mSupplier;
    private String mAddress;
    private int mTotal_num;
    private int mFast_num;
    private int mSlow_num;
    private String mCharge_cost;
    private String mOther_cost;
    private String mStop_cost;
    private String mCharge_cost_way;
    private String mBelong_attribute;

    /**
     * Copies the thirteen arguments into fields in the same order; because adjacent parameters
     * share a type, such as total_num, fast_num and slow_num or the cost strings, swapping them
     * compiles without error and silently mislabels data.
     */
    public RegionItem(LatLng latLng, String name, int id, String supplier, String address, int total_num, int fast_num, int slow_num,
                      String charge_cost, String other_cost, String stop_cost, String charge_cost_way, String belong_attribute) {
        mLatLng = latLng;
        mName = name;
        mId = id;
        mSupplier = supplier;
        mAddress = address;
        mTotal_num = total_num;
        mFast_num = fast_num;
        mSlow_num = slow_num;
        mCharge_cost = charge_cost;
        mOther_cost = other_cost;
        mStop_cost = stop_cost;
        mCharge_cost_way = charge_cost_way;
        mBelong_attribute = belong_attribute;
    }

    /**
     * Returns the stored LatLng reference as passed in, with no copy; a null latLng comes back as
     * null.
     */
    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public String getSupplier() {
        return mSupplier;
    }

    @Override
    public String getAddress() {
        return mAddress;
    }

    @Override
    public int getTotal_num() {
        return mTotal_num;
    }

    @Override
    public int getFast_num() {
        return mFast_num;
    }

    @Override
    public int getSlow_num() {
        return mSlow_num;
    }

    @Override
    public String getCharge_cost() {
        return mCharge_cost;
    }

    @Override
    public String getOther_cost() {
        return mOther_cost;
    }

    @Override
    public String getStop_cost() {
        return mStop_cost;
    }

    @Override
    public String getCharge_cost_way() {
        return mCharge_cost_way;
    }

    @Override
    public String getBelong_attribute() {
        return mBelong_attribute;
    }

}
