// Stand-in for the FlowLayout library's TagFlowLayout: a FlowLayout whose children are the
// views of its TagAdapter, built on setAdapter and again on the adapter's notifyDataChanged.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

public class TagFlowLayout extends FlowLayout {

    private TagAdapter<?> mAdapter;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        adapter.mLayout = this;
        rebuild();
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }

    void rebuild() {
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each view is added bare; the library wraps it in a TagView.
            addView(mAdapter.getViewAt(this, i));
        }
    }
}
