/*
 * Binds the tab strip, pager and search text of ExpenseAccountFragment and attaches a click
 * listener to the search text that calls onViewClicked. unbind nulls the three fields but leaves
 * the listener on the view; the fragment calls bind from onCreateView and unbind from
 * onDestroyView.
 */
package com.pelnoro.coolbx.myfragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.MySlidingTabLayout;

public class ExpenseAccountFragment$$ViewBinder<T extends ExpenseAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slide_tab, "field 'slideTab'");
    target.slideTab = (MySlidingTabLayout) finder.castView(view, R.id.slide_tab, "field 'slideTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = (ViewPager) finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'onViewClicked'");
    target.txtSearch = (TextView) finder.castView(view, R.id.txt_search, "field 'txtSearch'");
    // DebouncingOnClickListener ignores further clicks until a post after the previous click has
    // run, so a fast double tap starts the filter screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.slideTab = null;
    target.vp = null;
    target.txtSearch = null;
  }
}
