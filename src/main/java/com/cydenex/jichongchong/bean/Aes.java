/*
 * Holds an AES key, an IV and a token as strings, with plain getters and setters.
 */
package com.cydenex.jichongchong.bean;

public class Aes {
    private String aes_key;
    private String aes_iv;
    private String token;

    public String getAes_key() {
        return aes_key;
    }

    public void setAes_key(String aes_key) {
        this.aes_key = aes_key;
    }

    public String getAes_iv() {
        return aes_iv;
    }

    public void setAes_iv(String aes_iv) {
        this.aes_iv = aes_iv;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
