/*
 * Binds the image, list and PDF views plus the txt_ok text view by id into the activity's fields
 * and routes taps on txt_ok to onViewClicked. unbind clears all four fields. findRequiredView
 * fails when an id is missing from the inflated layout.
 */
package com.pelnoro.coolbx.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class InvoiceDetailShowAllActivity$$ViewBinder<T extends InvoiceDetailShowAllActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pic, "field 'imgPic'");
    target.imgPic = finder.castView(view, R.id.img_pic, "field 'imgPic'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
    // txt_ok is both kept in txtOk, so the activity can show or hide it, and wired to
    // onViewClicked through a listener that drops a repeat tap made before the first is handled.
    view = finder.findRequiredView(source, R.id.txt_ok, "field 'txtOk' and method 'onViewClicked'");
    target.txtOk = finder.castView(view, R.id.txt_ok, "field 'txtOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.imgPic = null;
    target.listview = null;
    target.pdfView = null;
    target.txtOk = null;
  }
}
