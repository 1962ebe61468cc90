/*
 * Keeps a static map of open activities by key so they can all be finished at once.
 */
package com.cydenex.jichongchong.tools;

import android.app.Activity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity统一管理
 *
 */
public class ActAllManage {
    public static Map<String, Activity> map = new HashMap<String, Activity>();

    public static void add(String key, Activity act) {
        // A second add with the same key replaces the earlier activity, which deleteAll will then
        // not finish.
        map.put(key, act);
    }


    /**
     * Finishes every stored activity and then empties the map, whereas clear only empties it.
     */
    public static void deleteAll() {
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Activity act = map.get(key);
            if (act != null) {
                act.finish();
            }
        }
        map.clear();
    }

    public static void clear() {
        map.clear();
    }

}
