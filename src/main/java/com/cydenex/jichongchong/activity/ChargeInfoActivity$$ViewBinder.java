/*
 * Binds the fourteen views of the ChargeInfoActivity layout to the activity's fields and releases
 * them again. bind finds each required view by resource id in the source and casts it to the
 * field's declared type, so a missing id or a view of another type throws during bind. unbind sets
 * the same fields back to null. The quoted string passed with each lookup names the field for that
 * error message.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.cydenex.jichongchong.R;

public class ChargeInfoActivity$$ViewBinder<T extends ChargeInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order; the first missing or wrongly typed view throws and leaves every
   * later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_add, "field 'iv_add'");
    target.iv_add = (ImageView) finder.castView(view, R.id.iv_add, "field 'iv_add'");
    view = finder.findRequiredView(source, R.id.tv_attribute, "field 'tv_attribute'");
    target.tv_attribute = (TextView) finder.castView(view, R.id.tv_attribute, "field 'tv_attribute'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = (TextView) finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = (TextView) finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (TextView) finder.castView(view, R.id.tv_address, "field 'tv_address'");
    // tv_k and tv_m are bound like the others; ChargeInfoActivity fills them with the counts of
    // fast and slow chargers.
    view = finder.findRequiredView(source, R.id.tv_k, "field 'tv_k'");
    target.tv_k = (TextView) finder.castView(view, R.id.tv_k, "field 'tv_k'");
    view = finder.findRequiredView(source, R.id.tv_m, "field 'tv_m'");
    target.tv_m = (TextView) finder.castView(view, R.id.tv_m, "field 'tv_m'");
    view = finder.findRequiredView(source, R.id.tv_supplier, "field 'tv_supplier'");
    target.tv_supplier = (TextView) finder.castView(view, R.id.tv_supplier, "field 'tv_supplier'");
    view = finder.findRequiredView(source, R.id.tv_way, "field 'tv_way'");
    target.tv_way = (TextView) finder.castView(view, R.id.tv_way, "field 'tv_way'");
    view = finder.findRequiredView(source, R.id.tv_charge, "field 'tv_charge'");
    target.tv_charge = (TextView) finder.castView(view, R.id.tv_charge, "field 'tv_charge'");
    view = finder.findRequiredView(source, R.id.tv_service, "field 'tv_service'");
    target.tv_service = (TextView) finder.castView(view, R.id.tv_service, "field 'tv_service'");
    view = finder.findRequiredView(source, R.id.tv_stop, "field 'tv_stop'");
    target.tv_stop = (TextView) finder.castView(view, R.id.tv_stop, "field 'tv_stop'");
    view = finder.findRequiredView(source, R.id.tv_open, "field 'tv_open'");
    target.tv_open = (TextView) finder.castView(view, R.id.tv_open, "field 'tv_open'");
    // iv_navigation is cast to ImageView, so a layout that declares another view type under this
    // id fails here.
    view = finder.findRequiredView(source, R.id.iv_navigation, "field 'iv_navigation'");
    target.iv_navigation = (ImageView) finder.castView(view, R.id.iv_navigation, "field 'iv_navigation'");
  }

  /**
   * Clears every field that bind set; a field added to bind needs a matching null here, or the
   * activity keeps a view reference after unbind.
   */
  @Override public void unbind(T target) {
    target.iv_add = null;
    target.tv_attribute = null;
    target.tv_name = null;
    target.tv_distance = null;
    target.tv_address = null;
    target.tv_k = null;
    target.tv_m = null;
    target.tv_supplier = null;
    target.tv_way = null;
    target.tv_charge = null;
    target.tv_service = null;
    target.tv_stop = null;
    target.tv_open = null;
    target.iv_navigation = null;
  }
}
