/*
 * Connects InvoiceDetailActivity's fields and its click handler to views found in the layout. bind
 * looks up each required view by id, casts it to the field's type and stores it on the target. Six
 * views also get a debouncing click listener that forwards to the single onViewClicked method,
 * which tells them apart by view id. unbind clears only the eight stored fields, so listeners
 * already set on the views stay attached.
 */
package com.pelnoro.coolbx.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class InvoiceDetailActivity$$ViewBinder<T extends com.pelnoro.coolbx.activity.invoice.InvoiceDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error; the same view is then reused to attach the listener.
    view = finder.findRequiredView(source, R.id.img_pic, "field 'imgPic' and method 'onViewClicked'");
    target.imgPic = finder.castView(view, R.id.img_pic, "field 'imgPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Fields with no click handler are found and cast in one expression, leaving the shared view
    // variable untouched.
    target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.txt_nouse, "field 'txtNouse' and method 'onViewClicked'");
    target.txtNouse = finder.castView(view, R.id.txt_nouse, "field 'txtNouse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_create, "field 'txtCreate' and method 'onViewClicked'");
    target.txtCreate = finder.castView(view, R.id.txt_create, "field 'txtCreate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pdfView = finder.castView(finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'"), R.id.pdfView, "field 'pdfView'");
    target.lyBottom = finder.castView(finder.findRequiredView(source, R.id.ly_bottom, "field 'lyBottom'"), R.id.ly_bottom, "field 'lyBottom'");
    target.lyEdit = finder.castView(finder.findRequiredView(source, R.id.ly_edit, "field 'lyEdit'"), R.id.ly_edit, "field 'lyEdit'");
    view = finder.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onViewClicked'");
    target.addPic = finder.castView(view, R.id.add_pic, "field 'addPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // txt_delete and txt_show_more have no field; they are looked up only so the listener can be
    // attached.
    view = finder.findRequiredView(source, R.id.txt_delete, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_show_more, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields lets the target drop its references to the views once it is done with
    // them.
    target.imgPic = null;
    target.listview = null;
    target.txtNouse = null;
    target.txtCreate = null;
    target.pdfView = null;
    target.lyBottom = null;
    target.lyEdit = null;
    target.addPic = null;
  }
}
