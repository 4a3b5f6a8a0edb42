/*
 * Looks up the list, pull-to-refresh frame and loading layout of InvoiceUnfishFragment's view by
 * id, casts each one and stores it in the matching field. findRequiredView is given the field
 * name, so a missing id fails with that name rather than leaving a null field.
 */
package com.pelnoro.coolbx.myfragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class InvoiceUnfishFragment$$ViewBinder<T extends InvoiceUnfishFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = (ListView) finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.loading_root, "field 'loadingRoot'");
    target.loadingRoot = (LoadingLayout) finder.castView(view, R.id.loading_root, "field 'loadingRoot'");
  }

  /**
   * Clears the same three fields that bind sets; the fragment triggers this through
   * ButterKnife.unbind in onDestroyView so it keeps no views after they are destroyed.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.refreshLayout = null;
    target.loadingRoot = null;
  }
}
