/*
 * Holds an image URL; it is Serializable so it can be passed in intents and bundles.
 */
package com.cydenex.jichongchong.bean;

import java.io.Serializable;

public class Pic implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
