/*
 * Reads and writes typed values in one private shared-preferences file, keyed by the name of a
 * SettingsField constant, so only the listed fields can be used. Every setter commits
 * synchronously, so a written value is readable by the next call. Integer lists are stored as one
 * comma-joined string and split back on read. clearUserInfo removes every field at once.
 */
package com.cydenex.jichongchong.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置信息获取和设置
 * 使用枚举限制设置字段类型
 * 使用xml文件的表现形式保存到手机中
 *
 */
public final class PreferenceSettings {

    private static final String PREFERENCE_NAME = "preference.xml";
    private static final int FILE_MODE = Context.MODE_PRIVATE;

    /**
     * Each constant's name() is its stored key, so renaming a constant leaves values saved under
     * the old name unreachable.
     */
    public enum SettingsField {

        AES_KEY,
        AES_IV,
        TOKEN,
        USER_IDS,
        Tel,
        AUTH_LOGIN_SECRET,
        AVATAR,
        NICK_NAME,
        CAR_TYPE,
        LAT,
        LON,
        MAXCOUNT,
        INTERFACE,
        ATTRIBUTE,
        CHARGE,
        PAY,
        SUPPLIER
    }

    public static int getSettingInt(Context context, SettingsField settingsField, int defaultValue) {
        // Every method fetches the preferences with the same name and mode, so they all share one
        // store.
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        return settings.getInt(settingsField.name(), defaultValue);
    }

    public static void setSettingInt(Context context, SettingsField settingsField, int value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        Editor settingEditor = settings.edit();
        settingEditor.putInt(settingsField.name(), value);
        // commit writes before it returns, unlike apply, and its success flag is not checked here.
        settingEditor.commit();
    }

    public static String getSettingString(Context context, SettingsField settingsField,
                                          String defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        return settings.getString(settingsField.name(), defaultValue);
    }

    public static void setSettingString(Context context, SettingsField settingsField, String value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        Editor settingEditor = settings.edit();
        settingEditor.putString(settingsField.name(), value);
        settingEditor.commit();
    }

    public static long getSettingLong(Context context, SettingsField settingsField, long defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        return settings.getLong(settingsField.name(), defaultValue);
    }

    public static void setSettingLong(Context context, SettingsField settingsField, long value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        Editor settingEditor = settings.edit();
        settingEditor.putLong(settingsField.name(), value);
        settingEditor.commit();
    }

    public static boolean getSettingBoolean(Context context, SettingsField settingsField,
                                            boolean defaultValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        return settings.getBoolean(settingsField.name(), defaultValue);
    }

    public static void setSettingBoolean(Context context, SettingsField settingsField,
                                         boolean value) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        Editor settingEditor = settings.edit();
        settingEditor.putBoolean(settingsField.name(), value);
        settingEditor.commit();
    }

    public static void setArrayInt(Context context, SettingsField settingsField,
                                   List<Integer> array) {
        // A null or empty list writes nothing and leaves any earlier value in place.
        if (array != null && array.size() != 0) {
            StringBuilder sBuilder = new StringBuilder();
            for (Integer item : array) {
                // Each item is followed by a comma, so [1, 2, 3] is stored as "1,2,3,".
                sBuilder.append(item).append(",");
            }

            SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
            Editor settingEditor = settings.edit();
            settingEditor.putString(settingsField.name(), sBuilder.toString());
            settingEditor.commit();
        }
    }

    public static List<Integer> getArrayInt(Context context, SettingsField settingsField,
                                            String defaultValue) {
        List<Integer> array = new ArrayList<Integer>();

        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        String s = settings.getString(settingsField.name(), defaultValue);
        // With nothing stored and a null default, the result is an empty list.
        if (s != null) {
            // split drops the trailing empty piece, so "1,2,3," reads back as 1, 2, 3.
            String[] ids = s.split(",");
            for (int i = 0; i < ids.length; i++) {
                // Any non-numeric piece throws NumberFormatException, and that includes the single
                // empty piece that an empty string produces.
                int val = Integer.parseInt(ids[i]);
                array.add(val);
            }
        }
        return array;
    }

    public static void remove(Context context, SettingsField settingsField) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        Editor settingEditor = settings.edit();
        settingEditor.remove(settingsField.name());
        settingEditor.commit();
    }

    public static void clearUserInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, FILE_MODE);
        Editor settingEditor = settings.edit();
        // Clears every field in the file, not only user data: the AES key, IV and token are
        // removed too.
        settingEditor.clear();
        settingEditor.commit();
    }
}
