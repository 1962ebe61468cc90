/*
 * Binds the two list views of SetUserCarActivity from its layout into the activity's fields, and
 * clears both references again on unbind.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;

public class SetUserCarActivity$$ViewBinder<T extends SetUserCarActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the id is missing from the layout, so
    // renaming an id in activity_car breaks binding here.
    view = finder.findRequiredView(source, R.id.main_list, "field 'main_list'");
    target.main_list = finder.castView(view, R.id.main_list, "field 'main_list'");
    view = finder.findRequiredView(source, R.id.more_list, "field 'more_list'");
    target.more_list = finder.castView(view, R.id.more_list, "field 'more_list'");
  }

  @Override public void unbind(T target) {
    target.main_list = null;
    target.more_list = null;
  }
}
