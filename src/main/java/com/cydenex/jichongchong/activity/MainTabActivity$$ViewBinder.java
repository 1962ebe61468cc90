/*
 * Finds the bottom RadioGroup by id in MainTabActivity's layout and casts it into rg_group during
 * bind, then sets that field back to null in unbind.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;

public class MainTabActivity$$ViewBinder<T extends MainTabActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_group, "field 'rg_group'");
    target.rg_group = finder.castView(view, R.id.rg_group, "field 'rg_group'");
  }

  @Override public void unbind(T target) {
    target.rg_group = null;
  }
}
