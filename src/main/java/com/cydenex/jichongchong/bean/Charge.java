/*
 * Holds one charging station's listing data as a mutable bean with a getter and setter per field,
 * serializable through java.io.Serializable so every non-transient field here is written. Two
 * Charge objects are equal purely by name, so records with different ids but the same name compare
 * equal, and name must be set before such a comparison.
 */
package com.cydenex.jichongchong.bean;

import java.io.Serializable;

/**
 * 电站信息实体类
 * */
public class Charge implements Serializable {
    private int id;
    private String name;
    private String supplier;
    private String address;
    /**
     * Longitude and latitude are kept as raw doubles with no range check; the setters accept any
     * value.
     */
    private double gd_longitude;
    private double gd_latitude;
    private int total_num;
    private int fast_num;
    private int slow_num;
    /**
     * Cost fields are free text rather than numbers, so any arithmetic on them needs parsing by
     * the caller.
     */
    private String charge_cost;
    private String other_cost;
    private String stop_cost;
    private String charge_cost_way;
    private String belong_attribute;
    /**
     * Distance is an int with no unit fixed here; it is only stored and returned.
     */
    private int distance;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getGd_longitude() {
        return gd_longitude;
    }

    public void setGd_longitude(double gd_longitude) {
        this.gd_longitude = gd_longitude;
    }

    public double getGd_latitude() {
        return gd_latitude;
    }

    public void setGd_latitude(double gd_latitude) {
        this.gd_latitude = gd_latitude;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getFast_num() {
        return fast_num;
    }

    public void setFast_num(int fast_num) {
        this.fast_num = fast_num;
    }

    public int getSlow_num() {
        return slow_num;
    }

    public void setSlow_num(int slow_num) {
        this.slow_num = slow_num;
    }

    public String getCharge_cost() {
        return charge_cost;
    }

    public void setCharge_cost(String charge_cost) {
        this.charge_cost = charge_cost;
    }

    public String getOther_cost() {
        return other_cost;
    }

    public void setOther_cost(String other_cost) {
        this.other_cost = other_cost;
    }

    public String getStop_cost() {
        return stop_cost;
    }

    public void setStop_cost(String stop_cost) {
        this.stop_cost = stop_cost;
    }

    public String getCharge_cost_way() {
        return charge_cost_way;
    }

    public void setCharge_cost_way(String charge_cost_way) {
        this.charge_cost_way = charge_cost_way;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getBelong_attribute() {
        return belong_attribute;
    }

    public void setBelong_attribute(String belong_attribute) {
        this.belong_attribute = belong_attribute;
    }

    /**
     * Compares by name only: for another Charge it calls this.name.equals, which throws
     * NullPointerException when this name is null; any other object falls back to Object identity,
     * so a RegionItem with the same name is never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Charge){
            Charge item = (Charge) obj;
            return this.name.equals(item.name);
        }
        else
            return super.equals(obj);
    }
}
