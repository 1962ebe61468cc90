/*
 * Holds a response with a numeric ret, a message and the data left as a string for later parsing.
 */
package com.cydenex.jichongchong.bean.base;

public class Ret {
    private int ret;
    private String data;
    private String msg;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
