/*
 * Wires LoginActivity's four view fields to the views in its layout, and clears them again. bind
 * looks up each view by id through the ButterKnife finder, which fails with the given field
 * description if that id is absent. It then casts the view to the field's declared type. unbind
 * sets the same four fields back to null, so the activity stops holding those views.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.view.edittext.ClearEditText;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.btn_send, "field 'btn_send'");
    target.btn_send = finder.castView(view, R.id.btn_send, "field 'btn_send'");
  }

  @Override public void unbind(T target) {
    target.btn_login = null;
    target.et_phone = null;
    target.et_code = null;
    target.btn_send = null;
  }
}
