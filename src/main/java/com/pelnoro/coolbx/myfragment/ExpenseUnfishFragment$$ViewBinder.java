/*
 * Wires the fragment's list, pull-to-refresh container and loading layout to their views by id in
 * bind, and sets the same three fields back to null in unbind, which ButterKnife.unbind in the
 * fragment's onDestroyView reaches.
 */
package com.pelnoro.coolbx.myfragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ExpenseUnfishFragment$$ViewBinder<T extends ExpenseUnfishFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// findRequiredView fails if the id is absent from the layout, naming the field by the
		// given description, and castView converts the view to the field's type.
		target.listview = (ListView) finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
		target.refreshLayout = (PtrClassicFrameLayout) finder.castView(finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'"), R.id.refresh_layout, "field 'refreshLayout'");
		target.loadingRoot = (LoadingLayout) finder.castView(finder.findRequiredView(source, R.id.loading_root, "field 'loadingRoot'"), R.id.loading_root, "field 'loadingRoot'");
	}

	@Override
	public void unbind(T target) {
		target.listview = null;
		target.refreshLayout = null;
		target.loadingRoot = null;
	}
}
