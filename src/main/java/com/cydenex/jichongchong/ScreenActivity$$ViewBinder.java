/*
 * Binds the view fields of ScreenActivity to the views with matching ids, and later clears them.
 * For each of the seven fields, bind looks up the id in the given source and casts the view to the
 * field's type, failing with the quoted field name when a view is missing or has another type.
 * unbind sets each of those fields back to null.
 */
package com.cydenex.jichongchong;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.zhy.view.flowlayout.TagFlowLayout;

public class ScreenActivity$$ViewBinder<T extends ScreenActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each id is only the label used in the error raised when that lookup or
   * cast fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_i, "field 'group_i'");
    target.group_i = (RadioGroup) finder.castView(view, R.id.group_i, "field 'group_i'");
    view = finder.findRequiredView(source, R.id.group_a, "field 'group_a'");
    target.group_a = (RadioGroup) finder.castView(view, R.id.group_a, "field 'group_a'");
    view = finder.findRequiredView(source, R.id.li_c, "field 'li_c'");
    target.li_c = (LinearLayout) finder.castView(view, R.id.li_c, "field 'li_c'");
    view = finder.findRequiredView(source, R.id.li_p1, "field 'li_p1'");
    target.li_p1 = (LinearLayout) finder.castView(view, R.id.li_p1, "field 'li_p1'");
    view = finder.findRequiredView(source, R.id.li_p2, "field 'li_p2'");
    target.li_p2 = (LinearLayout) finder.castView(view, R.id.li_p2, "field 'li_p2'");
    view = finder.findRequiredView(source, R.id.fl_supplier, "field 'fl_supplier'");
    target.fl_supplier = (TagFlowLayout) finder.castView(view, R.id.fl_supplier, "field 'fl_supplier'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'btn_ok'");
    target.btn_ok = (Button) finder.castView(view, R.id.btn_ok, "field 'btn_ok'");
  }

  /**
   * Clears the same seven fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.group_i = null;
    target.group_a = null;
    target.li_c = null;
    target.li_p1 = null;
    target.li_p2 = null;
    target.fl_supplier = null;
    target.btn_ok = null;
  }
}
