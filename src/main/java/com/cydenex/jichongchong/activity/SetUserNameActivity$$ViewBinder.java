/*
 * Binds the nickname input of SetUserNameActivity from its layout to et_name, and clears that
 * reference on unbind.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.view.edittext.ClearEditText;

public class SetUserNameActivity$$ViewBinder<T extends SetUserNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    // castView casts the found view to ClearEditText, the declared type of et_name.
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
  }

  @Override public void unbind(T target) {
    target.et_name = null;
  }
}
