/*
 * Connects NearChargeListActivity's pull-to-refresh list, its map and filter text views and its
 * search box to the views with matching ids. bind finds each required view through the ButterKnife
 * finder, which raises an error naming the field when the id is missing. It then casts the view to
 * the field's declared type. unbind sets all four fields back to null.
 */
package com.cydenex.jichongchong.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cydenex.jichongchong.R;
import com.cydenex.jichongchong.view.edittext.ClearEditText;

public class NearChargeListActivity$$ViewBinder<T extends NearChargeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_to_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = finder.castView(view, R.id.pull_to_listview, "field 'pullToRefreshListView'");
    view = finder.findRequiredView(source, R.id.tv_map, "field 'tv_map'");
    target.tv_map = finder.castView(view, R.id.tv_map, "field 'tv_map'");
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select'");
    target.tv_select = finder.castView(view, R.id.tv_select, "field 'tv_select'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
  }

  @Override public void unbind(T target) {
    target.pullToRefreshListView = null;
    target.tv_map = null;
    target.tv_select = null;
    target.et_search = null;
  }
}
