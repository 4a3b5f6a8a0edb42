/*
 * Binds the activity's image, list and PDF views by id into its fields and routes taps on txt_ok
 * to onViewClicked, and unbind clears those three fields. findRequiredView fails when an id is
 * missing from the inflated layout, so each id must exist there.
 */
package com.pelnoro.coolbx.activity.invoice;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class InvoiceDetailAllActivity$$ViewBinder<T extends InvoiceDetailAllActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pic, "field 'imgPic'");
    target.imgPic = finder.castView(view, R.id.img_pic, "field 'imgPic'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.pdfView, "field 'pdfView'");
    target.pdfView = finder.castView(view, R.id.pdfView, "field 'pdfView'");
    // txt_ok gets only a click listener and no field. The debouncing listener drops a repeat tap
    // made before the first one is handled.
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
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
  }
}
