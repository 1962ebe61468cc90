/*
 * Holds a car brand name and its list of car types; the brand adapter shows name.
 */
package com.cydenex.jichongchong.bean;

import java.util.List;

public class Car {
    private String name;
    /**
     * The type adapter reads the names of these when a brand is chosen.
     */
    private List<Car_Type> car_types;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Car_Type> getCar_types() {
        return car_types;
    }

    public void setCar_types(List<Car_Type> car_types) {
        this.car_types = car_types;
    }
}
