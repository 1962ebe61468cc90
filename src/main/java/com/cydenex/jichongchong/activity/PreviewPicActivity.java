/*
 * Shows a swipeable, zoomable gallery of pictures. The list of Pic objects and the starting index
 * arrive as intent extras. The pager adapter inflates one page per picture and loads its URL into
 * a PhotoView through the shared image loader obtained in setImageLoaderConfig. The title shows
 * the current page as "n/total" and is updated on every page change.
 */
package com.cydenex.jichongchong.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.base.BaseActivity;
import com.cydenex.jichongchong.bean.Pic;
import com.cydenex.jichongchong.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PreviewPicActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    HackyViewPager viewPager;

    private ImageLoader imageloader;

    private DisplayImageOptions options;

    private List<Pic> images;

    private int mOutTransitPosition;

    private int mCurrentPosition;

    MyPagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_muilte_pic;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // images must be set before the adapter is created, since getCount and the title read its
        // size.
        images = (List<Pic>) intent.getSerializableExtra("images");
        mOutTransitPosition = intent.getIntExtra("position", 0);
        // This must run before any page is created, because instantiateItem uses imageloader,
        // which is assigned here.
        setImageLoaderConfig();
        adapter = new MyPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mOutTransitPosition, true);
        mCurrentPosition = mOutTransitPosition;
        // Context.getDrawable(int) exists from API 21 (Lollipop) on, so the black bar background
        // is set only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActionBar.setBackgroundDrawable(getDrawable(R.color.black));
        }
        // Position is zero-based while the title is one-based, e.g. position 2 of 5 pictures shows
        // "3/5".
        tv_title.setText(String.format("%d/%d", mOutTransitPosition + 1, images.size()));
        // White text to show on the black bar.
        tv_title.setTextColor(Color.WHITE);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageSelected(int position) {
                tv_title.setText(String.format("%d/%d", position + 1, images.size()));
                mCurrentPosition = position;
            }

            public void onPageScrollStateChanged(int arg0) {
            }

        });
    }

    public void setImageLoaderConfig() {
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.color.grey)
                .showImageOnFail(R.color.grey)
                .build();
        imageloader = ImageLoader.getInstance();
    }

    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(PreviewPicActivity.this, R.layout.activity_pic, null);
            PhotoView photoView = (PhotoView) view.findViewById(R.id.photo);
            imageloader.displayImage(images.get(position).getUrl(), photoView);
            // The inflated page root is both added to the container and returned as the page key,
            // which is why isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it destroys and re-creates them all.
            return POSITION_NONE;
        }
    }
}
