/*
 * Binds PreviewPicActivity's HackyViewPager field to the view with id viewpager during bind,
 * failing with the field's name if that view is missing, and sets the field to null on unbind.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.view.HackyViewPager;

public class PreviewPicActivity$$ViewBinder<T extends PreviewPicActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
  }
}
