/*
 * Looks up the list, pull-to-refresh frame and loading layout that ApprovalFishFragment needs in
 * the given source, and stores them in its fields; unbind clears the same three fields.
 * findRequiredView fails with the quoted field description when an id is missing, and castView
 * reports that description when the view has the wrong type.
 */
package com.pelnoro.coolbx.myfragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ApprovalFishFragment$$ViewBinder<T extends com.pelnoro.coolbx.myfragment.ApprovalFishFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.loading_root, "field 'loadingRoot'");
    target.loadingRoot = (LoadingLayout) finder.castView(view, R.id.loading_root, "field 'loadingRoot'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the fragment drop its view references once ButterKnife.unbind runs
    // from its onDestroyView.
    target.listview = null;
    target.refreshLayout = null;
    target.loadingRoot = null;
  }
}
