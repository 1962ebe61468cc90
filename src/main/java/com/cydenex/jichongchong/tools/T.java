/*
 * Logs under the tag jcc at error or info level, but only while the static DEBUG flag is true.
 */
package com.cydenex.jichongchong.tools;

import android.util.Log;

/**
 * 日志打印
 *
 */
public class T {
    public static final String LOG_TAG = "jcc";
    public static boolean DEBUG = true;


    /**
     * 根据不同类型，用不同颜色加以区分log
     *
     * @param log
     */
    public final static void error(String log) {
        // Prefixing "" turns a null message into the text "null".
        if (DEBUG)
            Log.e(T.LOG_TAG, "" + log);
    }

    public final static void log(String log) {
        if (DEBUG)
            Log.i(T.LOG_TAG, log);
    }
}
