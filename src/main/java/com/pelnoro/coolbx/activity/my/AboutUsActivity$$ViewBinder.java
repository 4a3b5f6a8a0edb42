/*
 * Connects the about-us screen's views for ButterKnife. bind stores the version label in the
 * target and puts debouncing click listeners on three views, each forwarding to the target's
 * onViewClicked, which picks an action by view id. unbind nulls the one field bind set.
 */
package com.pelnoro.coolbx.activity.my;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so the
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.txt_vesion_code, "field 'txtVesionCode'");
    target.txtVesionCode = finder.castView(view, R.id.txt_vesion_code, "field 'txtVesionCode'");
    view = finder.findRequiredView(source, R.id.txt_agree1, "method 'onViewClicked'");
    // DebouncingOnClickListener drops clicks that follow another in quick succession, so a double
    // tap does not start two pages or two version checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_agree2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_vesion, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field reference is cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.txtVesionCode = null;
  }
}
