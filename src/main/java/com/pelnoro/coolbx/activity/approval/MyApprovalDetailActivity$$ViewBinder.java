/*
 * Connects the approval detail screen's views to its fields and sends taps on four of them to the
 * one handler. bind looks up each required view by id in source, casts it and stores it on target.
 * The clickable views ly_again, txt_output, txt_cancle and ly_detail each get a listener that
 * forwards to target.onViewClicked, which tells them apart by view id. unbind clears the eleven
 * stored fields but leaves the listeners on the views.
 */
package com.pelnoro.coolbx.activity.approval;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class MyApprovalDetailActivity$$ViewBinder<T extends MyApprovalDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is a required one, so a layout that lacks any of these ids makes binding fail,
   * with the quoted field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.txtType = finder.castView(finder.findRequiredView(source, R.id.txt_type, "field 'txtType'"), R.id.txt_type, "field 'txtType'");
    target.txtReason = finder.castView(finder.findRequiredView(source, R.id.txt_reason, "field 'txtReason'"), R.id.txt_reason, "field 'txtReason'");
    target.txtDepartment = finder.castView(finder.findRequiredView(source, R.id.txt_department, "field 'txtDepartment'"), R.id.txt_department, "field 'txtDepartment'");
    target.txtUser = finder.castView(finder.findRequiredView(source, R.id.txt_user, "field 'txtUser'"), R.id.txt_user, "field 'txtUser'");
    target.txtAmount = finder.castView(finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'"), R.id.txt_amount, "field 'txtAmount'");
    target.txtTime = finder.castView(finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'"), R.id.txt_time, "field 'txtTime'");
    target.txtEditProcess = finder.castView(finder.findRequiredView(source, R.id.txt_edit_process, "field 'txtEditProcess'"), R.id.txt_edit_process, "field 'txtEditProcess'");
    target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    // One local holds each clickable view in turn, so the same view object gets both its field and
    // its click listener.
    android.view.View view;
    view = finder.findRequiredView(source, R.id.ly_again, "field 'lyAgain' and method 'onViewClicked'");
    target.lyAgain = finder.castView(view, R.id.ly_again, "field 'lyAgain'");
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_output, "field 'txtOutput' and method 'onViewClicked'");
    target.txtOutput = finder.castView(view, R.id.txt_output, "field 'txtOutput'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_cancle, "field 'txtCancle' and method 'onViewClicked'");
    target.txtCancle = finder.castView(view, R.id.txt_cancle, "field 'txtCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
    // ly_detail gets a listener but no field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ly_detail, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the fields so the activity no longer refers to its views once they are gone; call it
   * only with a target that bind filled.
   */
  @Override public void unbind(T target) {
    target.txtType = null;
    target.txtReason = null;
    target.txtDepartment = null;
    target.txtUser = null;
    target.txtAmount = null;
    target.txtTime = null;
    target.txtEditProcess = null;
    target.listview = null;
    target.lyAgain = null;
    target.txtOutput = null;
    target.txtCancle = null;
  }
}
