/*
 * Binds the views of a MyFragment layout to the fragment's fields and releases them again. bind
 * looks up each required view by resource id in the source and casts it to the field's declared
 * type, so a missing id or a view of another type throws during bind. unbind sets the same ten
 * fields back to null. The quoted string passed with each lookup names the field for that error
 * message.
 */
package com.cydenex.jichongchong.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.view.image.CVCirclePictureView;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in field order, so the first failing lookup stops bind and leaves every later
    // field unset.
    view = finder.findRequiredView(source, R.id.rl_avatar, "field 'rl_avatar'");
    target.rl_avatar = (RelativeLayout) finder.castView(view, R.id.rl_avatar, "field 'rl_avatar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = (CVCirclePictureView) finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.tv_car, "field 'tv_car'");
    target.tv_car = (TextView) finder.castView(view, R.id.tv_car, "field 'tv_car'");
    view = finder.findRequiredView(source, R.id.tv_setcar, "field 'tv_setcar'");
    target.tv_setcar = (TextView) finder.castView(view, R.id.tv_setcar, "field 'tv_setcar'");
    view = finder.findRequiredView(source, R.id.tv_collection, "field 'tv_collection'");
    target.tv_collection = (TextView) finder.castView(view, R.id.tv_collection, "field 'tv_collection'");
    view = finder.findRequiredView(source, R.id.tv_help, "field 'tv_help'");
    target.tv_help = (TextView) finder.castView(view, R.id.tv_help, "field 'tv_help'");
    view = finder.findRequiredView(source, R.id.tv_feed, "field 'tv_feed'");
    target.tv_feed = (TextView) finder.castView(view, R.id.tv_feed, "field 'tv_feed'");
    view = finder.findRequiredView(source, R.id.tv_about, "field 'tv_about'");
    target.tv_about = (TextView) finder.castView(view, R.id.tv_about, "field 'tv_about'");
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tv_exit'");
    target.tv_exit = (TextView) finder.castView(view, R.id.tv_exit, "field 'tv_exit'");
    // The layout id tv_login_status is bound to the field tvName, so here the id and the field
    // name differ.
    view = finder.findRequiredView(source, R.id.tv_login_status, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_login_status, "field 'tvName'");
  }

  /**
   * Clears every field that bind set so the fragment keeps no view references once unbound; a
   * field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.rl_avatar = null;
    target.iv_avatar = null;
    target.tv_car = null;
    target.tv_setcar = null;
    target.tv_collection = null;
    target.tv_help = null;
    target.tv_feed = null;
    target.tv_about = null;
    target.tv_exit = null;
    target.tvName = null;
  }
}
