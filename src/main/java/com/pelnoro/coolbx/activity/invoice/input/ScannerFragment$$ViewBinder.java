/*
 * Looks up R.id.scanner_view through ButterKnife's finder, casts it and stores it in the
 * fragment's mScannerView field; unbind nulls that field so the fragment stops holding the view.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;

public class ScannerFragment$$ViewBinder<T extends com.pelnoro.coolbx.activity.invoice.input.ScannerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scanner_view, "field 'mScannerView'");
    target.mScannerView = finder.castView(view, R.id.scanner_view, "field 'mScannerView'");
  }

  @Override
  public void unbind(T target) {
    target.mScannerView = null;
  }
}
