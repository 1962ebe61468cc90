/*
 * Carries the full detail record of a single charging station as a plain mutable bean, sharing
 * most field names with Charge and adding a supplier id, opening hours, telephone, state and user
 * fields. Each private field has a matching getter and setter that store and return the value
 * unchanged, with no validation and no defaults beyond Java's zero, false and null. Unlike Charge
 * it neither implements Serializable nor overrides equals, so two instances compare by identity.
 * toString renders most fields for logging.
 */
package com.cydenex.jichongchong.bean;

//电站详情
public class ChargeInfo {
    /**
     * id is a plain int, so an unset value reads as 0, the same as a real id of 0.
     */
    private int id;
    private String name;
    private String supplier;
    /**
     * The supplier is held twice, as the text in supplier and as the numeric f_supplier_id;
     * nothing here keeps the two in step.
     */
    private int f_supplier_id;
    private String address;
    /**
     * Coordinates are raw doubles stored without range checks, the same form as in Charge.
     */
    private double gd_longitude;
    private double gd_latitude;
    /**
     * Point counts are independent ints; total_num is not computed from fast_num and slow_num, so
     * their sum may differ if the source data disagrees.
     */
    private int total_num;
    private int fast_num;
    /**
     * suit_car and open_object are free text with no parsing or allowed-value check here.
     */
    private String suit_car;
    private String open_object;
    /**
     * Opening and closing times for workdays and holidays are kept as strings; no time format is
     * parsed or enforced here.
     */
    private String work_open;
    private String work_close;
    private String holiday_open;
    private String holiday_close;
    /**
     * stop_cost and charge_cost each pair with a _way string; all cost fields here are free text
     * and never converted to numbers.
     */
    private String stop_cost;
    private String stop_cost_way;
    private String charge_cost;
    private String charge_cost_way;
    private String other_cost;
    private String telephone;
    private String device_produce;
    private String belong_attribute;
    /**
     * operation_state is text, not an enum, so any value the source supplies is accepted.
     */
    private String operation_state;
    private String remarks;
    /**
     * city is free text; nothing here normalises case or spelling, so filtering by city relies on
     * an exact string match by the caller.
     */
    private String city;
    private String facilities_classify;
    /**
     * park_location and is_investigate are ints whose values carry no meaning inside this class;
     * they are only stored and returned.
     */
    private int park_location;
    private int is_investigate;
    /**
     * user_id is a String, unlike the int id, so comparisons against it must use equals rather
     * than ==.
     */
    private String user_id;

    /**
     * slow_num is declared apart from the other counts and is the one count left out of toString.
     */
    private  int slow_num;

    /**
     * Field isFavorite maps to the bean property favorite: the getter is isFavorite() and the
     * setter setFavorite(boolean), which matters to any tool that binds by property name.
     */
    private boolean isFavorite;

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

    public int getF_supplier_id() {
        return f_supplier_id;
    }

    public void setF_supplier_id(int f_supplier_id) {
        this.f_supplier_id = f_supplier_id;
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

    public String getSuit_car() {
        return suit_car;
    }

    public void setSuit_car(String suit_car) {
        this.suit_car = suit_car;
    }

    public String getOpen_object() {
        return open_object;
    }

    public void setOpen_object(String open_object) {
        this.open_object = open_object;
    }

    public String getWork_open() {
        return work_open;
    }

    public void setWork_open(String work_open) {
        this.work_open = work_open;
    }

    public String getWork_close() {
        return work_close;
    }

    public void setWork_close(String work_close) {
        this.work_close = work_close;
    }

    public String getHoliday_open() {
        return holiday_open;
    }

    public void setHoliday_open(String holiday_open) {
        this.holiday_open = holiday_open;
    }

    public String getHoliday_close() {
        return holiday_close;
    }

    public void setHoliday_close(String holiday_close) {
        this.holiday_close = holiday_close;
    }

    public String getStop_cost() {
        return stop_cost;
    }

    public void setStop_cost(String stop_cost) {
        this.stop_cost = stop_cost;
    }

    public String getStop_cost_way() {
        return stop_cost_way;
    }

    public void setStop_cost_way(String stop_cost_way) {
        this.stop_cost_way = stop_cost_way;
    }

    public String getCharge_cost() {
        return charge_cost;
    }

    public void setCharge_cost(String charge_cost) {
        this.charge_cost = charge_cost;
    }

    public String getCharge_cost_way() {
        return charge_cost_way;
    }

    public void setCharge_cost_way(String charge_cost_way) {
        this.charge_cost_way = charge_cost_way;
    }

    public String getOther_cost() {
        return other_cost;
    }

    public void setOther_cost(String other_cost) {
        this.other_cost = other_cost;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDevice_produce() {
        return device_produce;
    }

    public void setDevice_produce(String device_produce) {
        this.device_produce = device_produce;
    }

    public String getBelong_attribute() {
        return belong_attribute;
    }

    public void setBelong_attribute(String belong_attribute) {
        this.belong_attribute = belong_attribute;
    }

    public String getOperation_state() {
        return operation_state;
    }

    public void setOperation_state(String operation_state) {
        this.operation_state = operation_state;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFacilities_classify() {
        return facilities_classify;
    }

    public void setFacilities_classify(String facilities_classify) {
        this.facilities_classify = facilities_classify;
    }

    public int getPark_location() {
        return park_location;
    }

    public void setPark_location(int park_location) {
        this.park_location = park_location;
    }

    public int getIs_investigate() {
        return is_investigate;
    }

    public void setIs_investigate(int is_investigate) {
        this.is_investigate = is_investigate;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getSlow_num() {
        return slow_num;
    }

    public void setSlow_num(int slow_num) {
        this.slow_num = slow_num;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Builds a one-line dump in declaration order, quoting string fields; slow_num and isFavorite
     * are omitted, so a debug print does not show them.
     */
    @Override
    public String toString() {
        return "ChargeInfo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", supplier='" + supplier + '\'' +
                ", f_supplier_id=" + f_supplier_id +
                ", address='" + address + '\'' +
                ", gd_longitude=" + gd_longitude +
                ", gd_latitude=" + gd_latitude +
                ", total_num=" + total_num +
                ", fast_num=" + fast_num +
                ", suit_car='" + suit_car + '\'' +
                ", open_object='" + open_object + '\'' +
                ", work_open='" + work_open + '\'' +
                ", work_close='" + work_close + '\'' +
                ", holiday_open='" + holiday_open + '\'' +
                ", holiday_close='" + holiday_close + '\'' +
                ", stop_cost='" + stop_cost + '\'' +
                ", stop_cost_way='" + stop_cost_way + '\'' +
                ", charge_cost='" + charge_cost + '\'' +
                ", charge_cost_way='" + charge_cost_way + '\'' +
                ", other_cost='" + other_cost + '\'' +
                ", telephone='" + telephone + '\'' +
                ", device_produce='" + device_produce + '\'' +
                ", belong_attribute='" + belong_attribute + '\'' +
                ", operation_state='" + operation_state + '\'' +
                ", remarks='" + remarks + '\'' +
                ", city='" + city + '\'' +
                ", facilities_classify='" + facilities_classify + '\'' +
                ", park_location=" + park_location +
                ", is_investigate=" + is_investigate +
                ", user_id='" + user_id +
                '}';
    }
}
