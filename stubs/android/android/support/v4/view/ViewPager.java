// Stand-in for the support library's ViewPager: shows one page of its PagerAdapter at a time,
// full size (only the current page is instantiated; the old one is destroyed on a move). It
// pages by a horizontal swipe of more than a quarter of its width or by setCurrentItem, and
// tells its OnPageChangeListener which page is selected.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter mAdapter;
    private int mCurItem;
    private Object mCurObject;
    private OnPageChangeListener mListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A null adapter throws here at adapter.mPager; the library's ViewPager accepts null to remove
     * its adapter.
     */
    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            destroyCurrent();
            mAdapter.mPager = null;
        }
        mAdapter = adapter;
        adapter.mPager = this;
        mCurItem = 0;
        populate();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Moves at once; smoothScroll makes no difference here. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // With no adapter set this throws; the library's ViewPager returns without moving.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        if (item == mCurItem) {
            return;
        }
        destroyCurrent();
        mCurItem = item;
        populate();
        if (mListener != null) {
            // onPageScrolled comes once here, with offset 0; the library reports it continuously
            // while a page scrolls, including during a drag.
            mListener.onPageScrolled(item, 0f, 0);
            mListener.onPageSelected(item);
        }
    }

    /** Called by PagerAdapter.notifyDataSetChanged. */
    void dataSetChanged() {
        if (mCurObject != null) {
            int position = mAdapter.getItemPosition(mCurObject);
            if (position != PagerAdapter.POSITION_NONE) {
                if (position >= 0) {
                    mCurItem = position;
                }
                return;
            }
            destroyCurrent();
        }
        mCurItem = Math.max(0, Math.min(mCurItem, mAdapter.getCount() - 1));
        populate();
    }

    private void populate() {
        if (mCurItem < mAdapter.getCount()) {
            mCurObject = mAdapter.instantiateItem(this, mCurItem);
        }
    }

    private void destroyCurrent() {
        if (mCurObject != null) {
            mAdapter.destroyItem(this, mCurItem, mCurObject);
            mCurObject = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDown(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging) {
            float dx = Math.abs(ev.getX() - mDownX);
            if (dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                setDragging(true);
            }
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    setDragging(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A swipe left of more than a quarter of the width shows the next page, right the previous.
                float dx = ev.getX() - mDownX;
                if (dx < -getWidth() / 4f) {
                    setCurrentItem(mCurItem + 1);
                } else if (dx > getWidth() / 4f) {
                    setCurrentItem(mCurItem - 1);
                }
                setDragging(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                setDragging(false);
                break;
        }
        return true;
    }

    private void touchDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
    }

    private void setDragging(boolean dragging) {
        if (mDragging == dragging) {
            return;
        }
        mDragging = dragging;
        if (mListener != null) {
            // Only IDLE and DRAGGING are reported, and pages do not follow the finger; the library
            // also reports a settling state after release.
            mListener.onPageScrollStateChanged(dragging ? SCROLL_STATE_DRAGGING : SCROLL_STATE_IDLE);
        }
    }
}
