/*
 * Binds the avatar row, round avatar image, name row and name text of SetUserInfoActivity from its
 * layout, and nulls all four fields on unbind.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.view.image.CVCirclePictureView;

public class SetUserInfoActivity$$ViewBinder<T extends SetUserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so activity_my_info must contain all four ids, or binding throws
    // with the quoted field description.
    view = finder.findRequiredView(source, R.id.rl_avatar, "field 'rl_avatar'");
    // castView casts to the field's declared type, so the view with this id in the layout must be
    // a CVCirclePictureView.
    target.rl_avatar = finder.castView(view, R.id.rl_avatar, "field 'rl_avatar'");
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
    target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
    view = finder.findRequiredView(source, R.id.rl__name, "field 'rl__name'");
    target.rl__name = finder.castView(view, R.id.rl__name, "field 'rl__name'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
  }

  @Override public void unbind(T target) {
    target.rl_avatar = null;
    target.iv_avatar = null;
    target.rl__name = null;
    target.tv_name = null;
  }
}
