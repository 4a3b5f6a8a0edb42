/*
 * Binds SplashActivity's viewpager field to R.id.viewpager when the activity is bound, and sets it
 * back to null on unbind.
 */
package com.pelnoro.coolbx.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;

public class SplashActivity$$ViewBinder<T extends com.pelnoro.coolbx.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
  }

  @Override
  public void unbind(T target) {
    target.viewpager = null;
  }
}
