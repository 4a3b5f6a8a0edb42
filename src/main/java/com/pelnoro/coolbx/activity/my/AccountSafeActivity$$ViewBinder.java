/*
 * Connects the account screen's views for ButterKnife. bind stores the name, avatar and mobile
 * views in the target and gives them debouncing listeners. It also gives the exit view a listener.
 * Every listener forwards to the target's onViewClicked. unbind nulls the three stored fields.
 */
package com.pelnoro.coolbx.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.RoundImageView;

public class AccountSafeActivity$$ViewBinder<T extends AccountSafeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A single lookup both fills the field and supplies the view for the listener, so the
    // description names both uses for the error message.
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName' and method 'onViewClicked'");
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    // castView checks that the found view fits the field's type, RoundImageView here; a different
    // view type under this id fails at bind time.
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_mobile, "field 'txtMobile' and method 'onViewClicked'");
    target.txtMobile = finder.castView(view, R.id.txt_mobile, "field 'txtMobile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The exit view gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.txt_exit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Listeners are left on the views; only references held by the activity are dropped.
   */
  @Override public void unbind(T target) {
    target.txtName = null;
    target.imgHead = null;
    target.txtMobile = null;
  }
}
