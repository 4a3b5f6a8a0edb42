/*
 * Binds the login layout to LoginActivity. The phone field, the code field, the countdown button
 * and the agreement check image are found by id, cast and stored in the activity. Clicks on the
 * code button, the check image, the confirm view and both agreement links all go to onViewClicked,
 * which dispatches by view id. The description strings name the field or method in the error
 * ButterKnife reports when a view is missing or has the wrong type.
 */
package com.pelnoro.coolbx.activity.tobe;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.TimeButton;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.edtMobile = finder.castView(finder.findRequiredView(source, R.id.edt_mobile, "field 'edtMobile'"), R.id.edt_mobile, "field 'edtMobile'");
    target.edtCode = finder.castView(finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'"), R.id.edt_code, "field 'edtCode'");
    // btn_code is stored as timeButton and also given a click listener, so a single lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'timeButton' and method 'onViewClicked'");
    target.timeButton = finder.castView(view, R.id.btn_code, "field 'timeButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The check image is handled the same way: it is kept as imgCheck and its clicks toggle the
    // agreement state.
    view = finder.findRequiredView(source, R.id.img_check, "field 'imgCheck' and method 'onViewClicked'");
    target.imgCheck = finder.castView(view, R.id.img_check, "field 'imgCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // txt_ok and the two agreement texts are click targets only, and no field keeps a reference to
    // them.
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_agree1, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_agree2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the four stored fields are nulled here. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.edtMobile = null;
    target.edtCode = null;
    target.timeButton = null;
    target.imgCheck = null;
  }
}
