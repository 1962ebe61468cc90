/*
 * Holds the logged-in user's profile as strings: phone, user ids, login secret, avatar, and the
 * chosen car brand and type names. The underscore names match the keys of the JSON it is read
 * from, so renaming a field changes the key that is matched.
 */
package com.cydenex.jichongchong.bean;

public class UserInfo {
    private String phone;
    private String user_ids;
    private String auth_login_secret;
    private String avatar;
    private String car_brand_name;
    private String car_type_name;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser_ids() {
        return user_ids;
    }

    public void setUser_ids(String user_ids) {
        this.user_ids = user_ids;
    }

    public String getAuth_login_secret() {
        return auth_login_secret;
    }

    public void setAuth_login_secret(String auth_login_secret) {
        this.auth_login_secret = auth_login_secret;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCar_brand_name() {
        return car_brand_name;
    }

    public void setCar_brand_name(String car_brand_name) {
        this.car_brand_name = car_brand_name;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public void setCar_type_name(String car_type_name) {
        this.car_type_name = car_type_name;
    }
}
