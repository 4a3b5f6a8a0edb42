/*
 * Connects InviteMemberActivity's layout to its code. bind looks up eight required views in the
 * given source and stores only the code text view in the activity's txtCode field. It sends a
 * click on any of the eight views to the single onViewClicked method, where the view id decides
 * the action. unbind clears the stored field and leaves the click listeners on the views.
 */
package com.pelnoro.coolbx.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class InviteMemberActivity$$ViewBinder<T extends InviteMemberActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails, naming this description, when the id is absent from the inflated
		// layout, so every listed view must exist in activity_invite.
		view = finder.findRequiredView(source, R.id.txt_code, "field 'txtCode' and method 'onViewClicked'");
		target.txtCode = finder.castView(view, R.id.txt_code, "field 'txtCode'");
		// DebouncingOnClickListener ignores further clicks until the current one has been handled,
		// so a rapid double tap runs onViewClicked once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		// From here on the shared view variable is only wired for clicks and never stored, so
		// onViewClicked tells these views apart by their id alone.
		view = finder.findRequiredView(source, R.id.txt_wx, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.txt_qwx, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.txt_feishu, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.txt_dingding, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.txt_url, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.txt_address, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.txt_add_user, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		// txtCode is the only view reference bind stored, so it is the only one released.
		target.txtCode = null;
	}
}
