/*
 * Binds ApplyApprovalActivity's eight view fields to their layout ids and sends clicks on the
 * bottom bar and the edit-process text to the activity's onViewClicked. unbind sets the fields
 * back to null.
 */
package com.pelnoro.coolbx.activity.approval;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class ApplyApprovalActivity$$ViewBinder<T extends com.pelnoro.coolbx.activity.approval.ApplyApprovalActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // The description names both the field and the click method, because this one view fills the
    // lyBottom1 field and also forwards its clicks.
    view = finder.findRequiredView(source, R.id.ly_bottom1, "field 'lyBottom1' and method 'onViewClicked'");
    target.lyBottom1 = finder.castView(view, R.id.ly_bottom1, "field 'lyBottom1'");
    // DebouncingOnClickListener drops clicks that follow the first one too quickly, so a fast
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.txt_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.txt_reason, "field 'txtReason'");
    target.txtReason = finder.castView(view, R.id.txt_reason, "field 'txtReason'");
    view = finder.findRequiredView(source, R.id.txt_user, "field 'txtUser'");
    target.txtUser = finder.castView(view, R.id.txt_user, "field 'txtUser'");
    view = finder.findRequiredView(source, R.id.txt_department, "field 'txtDepartment'");
    target.txtDepartment = finder.castView(view, R.id.txt_department, "field 'txtDepartment'");
    view = finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txt_amount, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    // txt_edit_process is looked up only for its click, so no field is assigned here and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.txt_edit_process, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * The listeners set in bind stay on the views; only the field references are released.
   */
  @Override
  public void unbind(T target) {
    target.listview = null;
    target.lyBottom1 = null;
    target.txtType = null;
    target.txtReason = null;
    target.txtUser = null;
    target.txtDepartment = null;
    target.txtAmount = null;
    target.txtTime = null;
  }
}
