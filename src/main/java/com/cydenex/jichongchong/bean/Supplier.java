/*
 * Holds a supplier's id and name plus its payment ways kept as one string.
 */
package com.cydenex.jichongchong.bean;

public class Supplier {
    private int id;
    private String name;
    private String pay_ways;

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

    public String getPay_ways() {
        return pay_ways;
    }

    public void setPay_ways(String pay_ways) {
        this.pay_ways = pay_ways;
    }
}
