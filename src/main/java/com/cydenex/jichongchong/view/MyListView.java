package com.cydenex.jichongchong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 高度随内容展开的ListView：measured with an AT_MOST height this large, the list is as tall as
 * all its rows, so it shows every row inside a scrolling parent or an info window.
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed through. The height size is shifted right by 2 to leave room
        // for the two mode bits of a MeasureSpec. With AT_MOST this large, the list is measured as
        // tall as all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
