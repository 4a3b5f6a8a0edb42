package com.pelnoro.coolbx.activity.approval;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.FullLoadListView;

public class DealApprovalApplyActivity$$ViewBinder<T extends DealApprovalApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.txt_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.txt_reason, "field 'txtReason'");
    target.txtReason = finder.castView(view, R.id.txt_reason, "field 'txtReason'");
    view = finder.findRequiredView(source, R.id.txt_department, "field 'txtDepartment'");
    target.txtDepartment = finder.castView(view, R.id.txt_department, "field 'txtDepartment'");
    view = finder.findRequiredView(source, R.id.txt_user, "field 'txtUser'");
    target.txtUser = finder.castView(view, R.id.txt_user, "field 'txtUser'");
    view = finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txt_amount, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txt_edit_process, "field 'txtEditProcess'");
    target.txtEditProcess = finder.castView(view, R.id.txt_edit_process, "field 'txtEditProcess'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.txt_pre, "field 'txtPre' and method 'onViewClicked'");
    target.txtPre = finder.castView(view, R.id.txt_pre, "field 'txtPre'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_state, "field 'txtState'");
    target.txtState = finder.castView(view, R.id.txt_state, "field 'txtState'");
    view = finder.findRequiredView(source, R.id.txt_next, "field 'txtNext' and method 'onViewClicked'");
    target.txtNext = finder.castView(view, R.id.txt_next, "field 'txtNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_bottom4, "field 'lyBottom4'");
    target.lyBottom4 = finder.castView(view, R.id.ly_bottom4, "field 'lyBottom4'");
    view = finder.findRequiredView(source, R.id.txt_cancle2, "field 'txtCancle2' and method 'onViewClicked'");
    target.txtCancle2 = finder.castView(view, R.id.txt_cancle2, "field 'txtCancle2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_refuse, "field 'txtRefuse' and method 'onViewClicked'");
    target.txtRefuse = finder.castView(view, R.id.txt_refuse, "field 'txtRefuse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_pass, "field 'txtPass' and method 'onViewClicked'");
    target.txtPass = finder.castView(view, R.id.txt_pass, "field 'txtPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_bottom3, "field 'lyBottom3'");
    target.lyBottom3 = finder.castView(view, R.id.ly_bottom3, "field 'lyBottom3'");
    view = finder.findRequiredView(source, R.id.ly_detail, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.txtType = null;
    target.txtReason = null;
    target.txtDepartment = null;
    target.txtUser = null;
    target.txtAmount = null;
    target.txtTime = null;
    target.txtEditProcess = null;
    target.listview = null;
    target.txtPre = null;
    target.txtState = null;
    target.txtNext = null;
    target.lyBottom4 = null;
    target.txtCancle2 = null;
    target.txtRefuse = null;
    target.txtPass = null;
    target.lyBottom3 = null;
  }
}
