/*
 * Connects the views of EditAllInvoiceActivity's layout to its fields and sends clicks on four
 * views to its onViewClicked. bind looks up each required view by id and casts it into the
 * matching field. For the clickable views it also attaches a debouncing listener. unbind clears
 * the same five fields, so the activity keeps no view references afterwards.
 */
package com.pelnoro.coolbx.activity.invoice;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class EditAllInvoiceActivity$$ViewBinder<T extends EditAllInvoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text names the field or method in ButterKnife's error if this id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.txt_right_button, "field 'txtRightButton' and method 'onViewClicked'");
    target.txtRightButton = finder.castView(view, R.id.txt_right_button, "field 'txtRightButton'");
    // Each clickable view gets its own debouncing listener, which drops rapid repeat taps and
    // passes the view to onViewClicked, where its id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_root, "field 'loadingRoot'");
    target.loadingRoot = finder.castView(view, R.id.loading_root, "field 'loadingRoot'");
    view = finder.findRequiredView(source, R.id.txt_nouse, "field 'txtNouse' and method 'onViewClicked'");
    target.txtNouse = finder.castView(view, R.id.txt_nouse, "field 'txtNouse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // txt_delete and txt_create are bound only for clicks, so they have no field and nothing to
    // clear in unbind.
    view = finder.findRequiredView(source, R.id.txt_delete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_create, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.listview = null;
    target.refreshLayout = null;
    target.txtRightButton = null;
    target.loadingRoot = null;
    target.txtNouse = null;
  }
}
