/*
 * Binds each InvoiceModel into a list row. The row shows the title, the consumption date, the fee
 * and an item type label looked up in the CommonData invoice config. The model's status code picks
 * the state badge's text and colours. The sync flag can then replace that text and show an error
 * line; otherwise the buyer name may be shown. Three adapter fields, set by the host screen, drive
 * the check icon: it is hidden, shown in selection mode, or used as the entry point that hands the
 * whole list to EditAllInvoiceActivity.
 */
package com.pelnoro.coolbx.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.invoice.EditAllInvoiceActivity;
import com.pelnoro.coolbx.model.InvoiceModel;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.StringUtil;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

/**
 * 发票列表
 */
public class InvoiceAdapter extends EasyLVAdapter<InvoiceModel> {
     /**
      * Screen-level status set through setStatus. It does not affect any row's badge, which uses
      * each model's own status. convert only forwards it under the key "status" when the check
      * icon opens EditAllInvoiceActivity.
      */
     int status = 0;
     /**
      * True puts every row into selection mode: the icon mirrors each model's own isCheck flag and
      * is made unclickable, so this adapter never toggles that flag itself. Setters here don't
      * redraw, so a change shows only after notifyDataSetChanged.
      */
     boolean isCheck = false;
     /**
      * When false the icon is hidden for every row and isCheck has no visible effect.
      */
     boolean isShowCheckBtn = true;

    /**
     * @param context
     * @param list       数据
     * @param layoutRess 布局
     */
    public InvoiceAdapter(Context context, List<InvoiceModel> list, int... layoutRess) {
        super(context, list, layoutRess);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isShowCheckBtn() {
        return isShowCheckBtn;
    }

    public void setShowCheckBtn(boolean showCheckBtn) {
        isShowCheckBtn = showCheckBtn;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final InvoiceModel data) {
        // The trailing "00:00:00" is cut so only the date part shows. The type label comes from
        // the config item_type map; a missing key shows no label.
        Object itemType = CommonData.systemConfigDataBean.getInvoice().getItem_type().get(data.getItem_type());
        holder.setText(R.id.txt_name, data.getTitle())
                .setText(R.id.txt_time, "消费日期：" + (data.getProduction_date() == null ? "" : data.getProduction_date().replace("00:00:00", "")))
                .setText(R.id.txt_amount,
                        "¥" + data.getFee()).setText(R.id.txt_type, itemType == null ? "" : itemType.toString());
        // A blank or "0" production date overwrites the date line just set with getTime(), trimmed
        // the same way. For example, production date "0" and a time ending in " 00:00:00" shows
        // only the part before that suffix.
        if (StringUtil.isBlank(data.getProduction_date()) || data.getProduction_date().equals("0")) {
            holder.setText(R.id.txt_time, "消费日期：" + data.getTime().replace("00:00:00", ""));
        }
        TextView txtState = (TextView) holder.getView(R.id.txt_state);
        TextView txtErro = (TextView) holder.getView(R.id.txt_erro);
        ImageView imgCheck = (ImageView) holder.getView(R.id.img_check);
        TextView txtInvoiceType = (TextView) holder.getView(R.id.txt_invoice_type);
        // Both optional lines start hidden on every bind because holder views are recycled.
        // Without this, a row could keep the error or buyer line of the item drawn into it before.
        txtErro.setVisibility(View.GONE);
        txtInvoiceType.setVisibility(View.GONE);

        // status：0:未报销 1：报销中 3：已报销 5：无需报销
        switch (data.getStatus()) {
            // A status outside 0, 1, 3 and 5 matches no case, so the badge keeps whatever text and
            // colours its recycled view last had.
            case "0":
                txtState.setText("未报销");
                txtState.setBackgroundResource(R.drawable.bg_red2_light);
                txtState.setTextColor(mContext.getResources().getColor(R.color.red));

                break;
            case "5":
                txtState.setText("无需报销");
                txtState.setBackgroundResource(R.drawable.bg_grad2);
                txtState.setTextColor(mContext.getResources().getColor(R.color.black_title));
                break;
            case "1":
                txtState.setText("报销中");
                txtState.setBackgroundResource(R.drawable.bg_blue2_light);
                txtState.setTextColor(mContext.getResources().getColor(R.color.blue));
                break;
            case "3":
                txtState.setText("已报销");
                txtState.setBackgroundResource(R.drawable.bg_grad2);
                txtState.setTextColor(mContext.getResources().getColor(R.color.black_title));
                break;
        }

        // This runs after the status switch, so a pending ("0") or failed ("2") sync replaces only
        // the badge text and keeps the status colours. In both of those cases the buyer name line
        // stays hidden.
        if (data.getIs_sync().equals("0")) {
            txtState.setText("发票同步中");
            txtErro.setVisibility(View.VISIBLE);
            txtErro.setText("发票信息获取中");
        } else if (data.getIs_sync().equals("2")) {
            txtState.setText("同步失败");
            txtErro.setVisibility(View.VISIBLE);
            txtErro.setText("发票信息获取失败");
        } else if (!StringUtil.isBlank(data.getBuyer_name())) {
            txtInvoiceType.setText(data.getBuyer_name());
            txtInvoiceType.setVisibility(View.VISIBLE);
        } else {
            txtInvoiceType.setVisibility(View.GONE);
        }

        if (isShowCheckBtn) {
            imgCheck.setVisibility(View.VISIBLE);
            if (isCheck) {
                // A recycled icon drops the batch-editing listener of normal mode.
                imgCheck.setOnClickListener(null);
                imgCheck.setClickable(false);
                if (data.isCheck()) {
                    imgCheck.setImageResource(R.mipmap.icon_check_on);
                } else {
                    imgCheck.setImageResource(R.mipmap.icon_check_off);
                }
            } else {
                // Tapping marks this row checked before the list is shared, so
                // EditAllInvoiceActivity starts with it selected. firstData receives this
                // adapter's own list reference, not a copy, and the bundle carries the tapped
                // invoice id.
                imgCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mList.get(position).setCheck(true);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("invoice_id", data.getId());
                        mBundle.putInt("status", status);
                        EditAllInvoiceActivity.firstData = mList;
                        Intent intent = new Intent(mContext, EditAllInvoiceActivity.class);
                        intent.putExtra("Bundle", mBundle);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(0, 0);
                    }
                });
            }
        } else {
            imgCheck.setVisibility(View.GONE);
        }
    }

}
