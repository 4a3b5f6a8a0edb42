/*
 * Connects the detail screen's layout to its fields and click handling. bind looks up each view by
 * resource id in the given source, casts it to the declared field type and stores it on the
 * target. It also attaches click listeners, and every one of them forwards to the target's single
 * onViewClicked method. unbind clears the same sixteen fields. bind needs the layout already set
 * on the source, because every lookup here is required.
 */
package com.pelnoro.coolbx.activity.expense;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.FullLoadListView;
import com.lzy.widget.HeaderViewPager;

public class ExpenseAccountDetailActivity$$ViewBinder<T extends ExpenseAccountDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks views up in a fixed order. The description strings are used only in the error a required
   * lookup raises when a view is missing or has the wrong type, so each one names the field or
   * method that needed the view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null, so every field assigned below is non-null
    // once bind returns.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.txt_department, "field 'txtDepartment'");
    target.txtDepartment = finder.castView(view, R.id.txt_department, "field 'txtDepartment'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txt_user, "field 'txtUser'");
    target.txtUser = finder.castView(view, R.id.txt_user, "field 'txtUser'");
    view = finder.findRequiredView(source, R.id.txt_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.txt_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.txt_reason, "field 'txtReason'");
    target.txtReason = finder.castView(view, R.id.txt_reason, "field 'txtReason'");
    view = finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txt_amount, "field 'txtAmount'");
    // txt_create is both stored as a field and given a click listener, hence the combined
    // description. The listener is attached to the same view object that was just cast.
    view = finder.findRequiredView(source, R.id.txt_create, "field 'txtCreate' and method 'onViewClicked'");
    target.txtCreate = finder.castView(view, R.id.txt_create, "field 'txtCreate'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches onViewClicked once. That handler tells the buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_bottom, "field 'lyBottom'");
    target.lyBottom = finder.castView(view, R.id.ly_bottom, "field 'lyBottom'");
    view = finder.findRequiredView(source, R.id.txt_sum, "field 'txtSum'");
    target.txtSum = finder.castView(view, R.id.txt_sum, "field 'txtSum'");
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
    view = finder.findRequiredView(source, R.id.txt_create_bx, "field 'txtCreateBx' and method 'onViewClicked'");
    target.txtCreateBx = finder.castView(view, R.id.txt_create_bx, "field 'txtCreateBx'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_pdf_root, "field 'lyPdfRoot'");
    target.lyPdfRoot = finder.castView(view, R.id.ly_pdf_root, "field 'lyPdfRoot'");
    view = finder.findRequiredView(source, R.id.txt_right_button, "field 'txtRightButton' and method 'onViewClicked'");
    target.txtRightButton = finder.castView(view, R.id.txt_right_button, "field 'txtRightButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.scrollableLayout, "field 'scrollableLayout'");
    target.scrollableLayout = finder.castView(view, R.id.scrollableLayout, "field 'scrollableLayout'");
    // txt_delete and txt_edit have no fields on the target. Only their listeners are set, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.txt_delete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_edit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls exactly the sixteen fields bind assigned. The click listeners stay attached to the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.listview = null;
    target.txtDepartment = null;
    target.txtTime = null;
    target.txtUser = null;
    target.txtType = null;
    target.txtReason = null;
    target.txtAmount = null;
    target.txtCreate = null;
    target.lyBottom = null;
    target.txtSum = null;
    target.pdfView = null;
    target.txtCreateBx = null;
    target.lyPdfRoot = null;
    target.txtRightButton = null;
    target.scrollView = null;
    target.scrollableLayout = null;
  }
}
