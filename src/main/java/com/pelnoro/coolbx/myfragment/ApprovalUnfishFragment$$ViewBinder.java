/*
 * Binds the three views of ApprovalUnfishFragment: bind finds each required id in the source view,
 * casts it and stores it in the target's package-visible field, and unbind nulls the same three
 * fields. The fragment calls bind from onCreateView and unbind from onDestroyView.
 */
package com.pelnoro.coolbx.myfragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ApprovalUnfishFragment$$ViewBinder<T extends ApprovalUnfishFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so a layout lacking any of these ids fails
    // here at bind time rather than later.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.loading_root, "field 'loadingRoot'");
    target.loadingRoot = (LoadingLayout) finder.castView(view, R.id.loading_root, "field 'loadingRoot'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.refreshLayout = null;
    target.loadingRoot = null;
  }
}
