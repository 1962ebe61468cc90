package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, either a bitmap or a drawable
 * resource that the map decodes with its own context the first time it draws it.
 */
public final class BitmapDescriptor {
    private final int mResId;
    private Bitmap mBitmap;

    BitmapDescriptor(Bitmap bitmap) {
        mResId = 0;
        mBitmap = bitmap;
    }

    BitmapDescriptor(int resId) {
        mResId = resId;
    }

    /**
     * The icon bitmap; a resource icon is decoded with context's resources on first use.
     */
    public synchronized Bitmap getBitmap(Context context) {
        if (mBitmap == null) {
            mBitmap = BitmapFactory.decodeResource(context.getResources(), mResId);
        }
        return mBitmap;
    }
}
