/*
 * Builds the addresses of the charging-station service calls by appending a service name to one
 * base address, and builds the parameter map for the nearby-stations query from saved filter
 * settings. server() can move that base address to another host through a system property. Every
 * address field is computed once, when the class is first loaded, so jcc.server must be set before
 * then to have any effect.
 */
package com.cydenex.jichongchong.net;

import android.content.Context;

import com.cydenex.jichongchong.tools.PreferenceSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * url管理
 */
public class JccApi {

	/**
	 * Evaluated once at class initialization, so every address field below takes its host from
	 * jcc.server as it stood at that moment and does not follow later changes to the property.
	 */
	public static final String BASE_URL = server("https://api.charging.example/Public/v1/index.php?client=android&service=");

    /**
     * The system property jcc.server (e.g. http://127.0.0.1:8080) replaces the scheme and host of
     * a given address; unset, the address stays as it is.
     */
    public static String server(String url) {
        String host = System.getProperty("jcc.server");
        return host == null ? url : host + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /**
     * 附近充电站（CHARGINGSTATION_STATIONSAROUND）的参数：位置、半径（公里）和已保存的筛选条件，未设置的筛选条件不传
     */
    public static Map<String, Object> stationsAround(Context context, double lat, double lon, int kilometer) {
        // Each filter is read with null as its default, so a filter that was never saved stays
        // null and its key is left out of the map instead of being sent empty.
        String csInterface = PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.INTERFACE, null);//车站接口
        String csAttribute = PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ATTRIBUTE, null);//车站属性
        String csSpeed = PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.CHARGE, null);//车站慢快速
        String suppliers = PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.SUPPLIER, null);//车站运营商
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("longitude", lon);
        map.put("latitude", lat);
        map.put("kilometer", kilometer);
        if (csInterface != null)
            map.put("csInterface", csInterface);
        if (csAttribute != null)
            map.put("csAttribute", csAttribute);
        // A speed setting of "all" is treated like an unset filter, so no csSpeed key is sent.
        if (csSpeed != null && !csSpeed.equals("all")) {
            map.put("csSpeed", csSpeed);
        }
        if (suppliers != null)
            map.put("suppliers", suppliers);
        return map;
    }
    /**
     * 获取AES密钥
     */
    public static String SYSTEM_GETAESKEY = BASE_URL + "System.GetAesKey";
    
    /**
     * 登陆
     */
    public static String USER_SIGN = BASE_URL + "User.Sign";
    
    /**
     * Token令牌验证 auto login
     */
    public static String USER_AUTOSIGN = BASE_URL + "User.AutoSign";
    
    /**
     * 版本更新
     */
    public static String SYSTEM_GETVERSION = BASE_URL + "System.GetVersion";
    
    /**
     * 附近
     */
    public static String CHARGINGSTATION_STATIONSAROUND = BASE_URL + "ChargingStation.StationsAround";
    
    /**
     * 按区域查询
     */
    public static String CHARGINGSTATION_STATIONSBYREGION = BASE_URL + "ChargingStation.StationsByRegion";
    
    /**
     * 获取充电站列表
     */
    public static String CHARGINGSTATION_FINDALL = BASE_URL + "ChargingStation.FindAll";
    
    /**
     * 获取充电站详情
     */
    public static String CHARGINGSTATION_GETCSINFO = BASE_URL + "ChargingStation.GetCSInfo";
    
    /**
     * 获取充电站列表筛选项
     */
    public static String CHARGINGSTATION_GETCSFILTERKEYS = BASE_URL + "ChargingStation.GetCSFilterKeys";
    
    /**
     * 发送验证码
     */
    public static String SMS_SENDSMSCODE = BASE_URL + "Sms.SendSmsCode";
    
    /**
     * 上传图片
     */
    public static String FILE_UPLOAD = BASE_URL + "File.Upload&extension=jpg";
    
    /**
     * 修改用户信息
     */
    public static String USER_UPDATEUSERINFO = BASE_URL + "User.UpdateUserInfo";
    
    /**
     * 车型列表
     */
    public static String CAR_CARBRANDLIST = BASE_URL + "Car.CarBrandList";
    
    /**
     * 我收藏的充电站列表
     */
    public static String CHARGINGSTATION_MYFAVORITELIST = BASE_URL + "ChargingStation.MyFavoriteList";
    
    /**
     * 添加充电站到收藏
     */
    public static String CHARGINGSTATION_ADDTOFAVORITE = BASE_URL + "ChargingStation.AddToFavorite";
    
    /**
     * 从收藏中删除充电站
     */
    public static String CHARGINGSTATION_DELETEFROMFAVORITE = BASE_URL + "ChargingStation.DeleteFromFavorite";
}
