/*
 * The keyword matching runs on the caller's thread, during searchPOIAsyn, and only the listener
 * call is posted to the main thread. The AMap class instead queries its web service away from the
 * calling thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/**
 * Stand-in for the AMap search SDK's PoiSearch: finds the places of a small list (see Places)
 * whose name or address contains the keyword, and answers
 * on the main thread with result code 1000.
 */
public class PoiSearch {
    private static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String mQueryString;

        /**
         * Category and city are dropped here, while AMap's Query uses them to narrow the search.
         */
        public Query(String query, String ctgr, String city) {
            mQueryString = query;
        }

        public String getQueryString() {
            return mQueryString;
        }
    }

    private final Query mQuery;
    private final Handler mHandler;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) {
        mQuery = query;
        mHandler = new Handler(context.getMainLooper());
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        final PoiResult result = new PoiResult(mQuery, search());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        String keyword = mQuery.getQueryString() == null ? "" : mQuery.getQueryString().trim();
        for (int i = 0; i < Places.LIST.length; i++) {
            String[] place = Places.LIST[i];
            if (place[0].contains(keyword) || place[1].contains(keyword)) {
                PoiItem item = new PoiItem(String.valueOf(i + 1),
                        new LatLonPoint(Double.parseDouble(place[2]), Double.parseDouble(place[3])), place[0], place[1]);
                found.add(item);
            }
        }
        return found;
    }
}
