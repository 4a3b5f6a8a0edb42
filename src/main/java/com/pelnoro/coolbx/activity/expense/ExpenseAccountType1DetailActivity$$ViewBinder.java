/*
 * Looks up each view of the detail screen by resource id in the given source, casts it to the type
 * of the matching field on the target activity and stores it there, then attaches click listeners
 * that all forward to the target's single onViewClicked(View). bind must run before any of these
 * fields are read. unbind nulls the same fields afterwards but leaves the listeners on the views.
 * Each lookup is required, so a layout lacking any of these ids fails inside bind rather than
 * leaving a null field.
 */
package com.pelnoro.coolbx.activity.expense;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

/**
 * The type parameter lets one binder serve this activity or any subclass, since only fields and
 * methods declared on the activity are touched.
 */
public class ExpenseAccountType1DetailActivity$$ViewBinder<T extends ExpenseAccountType1DetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted description appears only in the error raised when the id is absent from the
    // layout; the cast then checks the found view against the declared field type.
    target.txtDepartment = finder.castView(finder.findRequiredView(source, R.id.txt_department, "field 'txtDepartment'"), R.id.txt_department, "field 'txtDepartment'");
    target.txtTime = finder.castView(finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'"), R.id.txt_time, "field 'txtTime'");
    target.txtUser = finder.castView(finder.findRequiredView(source, R.id.txt_user, "field 'txtUser'"), R.id.txt_user, "field 'txtUser'");
    target.txtType = finder.castView(finder.findRequiredView(source, R.id.txt_type, "field 'txtType'"), R.id.txt_type, "field 'txtType'");
    target.txtReason = finder.castView(finder.findRequiredView(source, R.id.txt_reason, "field 'txtReason'"), R.id.txt_reason, "field 'txtReason'");
    target.txtAmount = finder.castView(finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'"), R.id.txt_amount, "field 'txtAmount'");
    View view;
    // For a view that is both a field and a click target, the looked-up view is kept in a local so
    // that the stored instance is the same one that gets the listener, and the description names
    // both uses.
    view = finder.findRequiredView(source, R.id.txt_create, "field 'txtCreate' and method 'onViewClicked'");
    target.txtCreate = finder.castView(view, R.id.txt_create, "field 'txtCreate'");
    // The debouncing listener drops a click that arrives right after an accepted one, so a rapid
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lyBottom = finder.castView(finder.findRequiredView(source, R.id.ly_bottom, "field 'lyBottom'"), R.id.ly_bottom, "field 'lyBottom'");
    target.txtAmount1 = finder.castView(finder.findRequiredView(source, R.id.txt_amount1, "field 'txtAmount1'"), R.id.txt_amount1, "field 'txtAmount1'");
    target.txtAmount2 = finder.castView(finder.findRequiredView(source, R.id.txt_amount2, "field 'txtAmount2'"), R.id.txt_amount2, "field 'txtAmount2'");
    target.txtAmount3 = finder.castView(finder.findRequiredView(source, R.id.txt_amount3, "field 'txtAmount3'"), R.id.txt_amount3, "field 'txtAmount3'");
    target.txtSum = finder.castView(finder.findRequiredView(source, R.id.txt_sum, "field 'txtSum'"), R.id.txt_sum, "field 'txtSum'");
    View view2;
    view2 = finder.findRequiredView(source, R.id.txt_right_button, "field 'txtRightButton' and method 'onViewClicked'");
    target.txtRightButton = finder.castView(view2, R.id.txt_right_button, "field 'txtRightButton'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.pdfView = finder.castView(finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'"), R.id.pdfView, "field 'pdfView'");
    View view3;
    view3 = finder.findRequiredView(source, R.id.txt_create_bx, "field 'txtCreateBx' and method 'onViewClicked'");
    target.txtCreateBx = finder.castView(view3, R.id.txt_create_bx, "field 'txtCreateBx'");
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lyPdfRoot = finder.castView(finder.findRequiredView(source, R.id.ly_pdf_root, "field 'lyPdfRoot'"), R.id.ly_pdf_root, "field 'lyPdfRoot'");
    target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
    target.scrollableLayout = finder.castView(finder.findRequiredView(source, R.id.scrollableLayout, "field 'scrollableLayout'"), R.id.scrollableLayout, "field 'scrollableLayout'");
    // The delete, edit and show ids have only listeners and no fields, so the shared local is
    // simply reassigned here and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.txt_delete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_edit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_show, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Clears every field that bind assigned so the activity no longer holds its views; the click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.txtDepartment = null;
    target.txtTime = null;
    target.txtUser = null;
    target.txtType = null;
    target.txtReason = null;
    target.txtAmount = null;
    target.txtCreate = null;
    target.lyBottom = null;
    target.txtAmount1 = null;
    target.txtAmount2 = null;
    target.txtAmount3 = null;
    target.txtSum = null;
    target.txtRightButton = null;
    target.pdfView = null;
    target.txtCreateBx = null;
    target.lyPdfRoot = null;
    target.scrollView = null;
    target.scrollableLayout = null;
  }
}
