/*
 * Binds ApprovalFragment's tab strip, pager and two text views from the source by id, and routes
 * clicks on both text views to the fragment's onViewClicked. Each listener is a
 * DebouncingOnClickListener, which ignores a click that comes in before the previous one has been
 * handled.
 */
package com.pelnoro.coolbx.myfragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.MySlidingTabLayout;

public class ApprovalFragment$$ViewBinder<T extends com.pelnoro.coolbx.myfragment.ApprovalFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.slide_tab, "field 'slideTab'");
    target.slideTab = (MySlidingTabLayout) finder.castView(view, R.id.slide_tab, "field 'slideTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = (ViewPager) finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'onViewClicked'");
    target.txtSearch = (TextView) finder.castView(view, R.id.txt_search, "field 'txtSearch'");
    // The listener captures target, so the click reaches the fragment that was bound.
    // onViewClicked tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_create_progress, "field 'txtCreateProgress' and method 'onViewClicked'");
    target.txtCreateProgress = (TextView) finder.castView(view, R.id.txt_create_progress, "field 'txtCreateProgress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.slideTab = null;
    target.vp = null;
    target.txtSearch = null;
    target.txtCreateProgress = null;
  }
}
