/*
 * Connects MyOrganizationsActivity's layout to its code. bind stores the list, the
 * has-organization and no-organization layouts and the create button in the activity's fields. It
 * sends clicks on the create button and both join buttons to onViewClicked through debouncing
 * listeners. unbind nulls the four stored fields.
 */
package com.pelnoro.coolbx.activity.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class MyOrganizationsActivity$$ViewBinder<T extends MyOrganizationsActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// castView checks the found view against the field's type and fails with this description
		// on a mismatch. A layout change to a different widget class breaks binding.
		target.listview = finder.<ListView>castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
		target.lyHasOg = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.ly_has_og, "field 'lyHasOg'"), R.id.ly_has_og, "field 'lyHasOg'");
		target.lyNoOg = finder.<LinearLayout>castView(finder.findRequiredView(source, R.id.ly_no_og, "field 'lyNoOg'"), R.id.ly_no_og, "field 'lyNoOg'");
		view = finder.findRequiredView(source, R.id.add_create, "field 'addCreate' and method 'onViewClicked'");
		target.addCreate = finder.<TextView>castView(view, R.id.add_create, "field 'addCreate'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// The two join buttons are never stored in fields; only their clicks are wired.
		view = finder.findRequiredView(source, R.id.add_join, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.add_join2, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.listview = null;
		target.lyHasOg = null;
		target.lyNoOg = null;
		target.addCreate = null;
	}
}
