/*
 * Holds a response envelope with a boolean state, a numeric code and the response data kept as an
 * unparsed string.
 */
package com.cydenex.jichongchong.bean.base;

public class Data {
    private boolean state;
    private int code;
    private String responsedata;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResponsedata() {
        return responsedata;
    }

    public void setResponsedata(String responsedata) {
        this.responsedata = responsedata;
    }
}
