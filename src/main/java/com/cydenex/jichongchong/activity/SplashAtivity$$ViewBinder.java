/*
 * Binds the splash screen's root layout to rl_splash, which SplashAtivity uses to post its delayed
 * move to the main tabs, and nulls it on unbind.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;

public class SplashAtivity$$ViewBinder<T extends SplashAtivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_splash, "field 'rl_splash'");
    target.rl_splash = finder.castView(view, R.id.rl_splash, "field 'rl_splash'");
  }

  @Override public void unbind(T target) {
    target.rl_splash = null;
  }
}
