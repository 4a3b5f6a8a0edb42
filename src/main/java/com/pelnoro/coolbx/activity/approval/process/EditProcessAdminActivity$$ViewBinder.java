/*
 * Connects EditProcessAdminActivity to its layout: bind stores the list view in the activity's
 * listview field and sends clicks on the OK view to onViewClicked, and unbind clears that field
 * again.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelnoro.coolbx.R;

public class EditProcessAdminActivity$$ViewBinder<T extends EditProcessAdminActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.<SwipeMenuListView>castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores a second click that arrives before the first is handled,
    // so one tap sends one save request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listview = null;
  }
}
