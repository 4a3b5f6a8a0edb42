/*
 * Binds scanned invoice results into list rows. The consumption time (with "00:00:00" removed),
 * the title and the fee are always set. Item type, buyer name and invalid title each fill an
 * optional line only when non-blank. Each optional view's visibility is set on both branches, so a
 * recycled row never keeps a line from its previous item.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.PicScanDataModel;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.StringUtil;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class InvoicePicAdapter extends EasyLVAdapter<PicScanDataModel> {
    public InvoicePicAdapter(Context context, List<PicScanDataModel> list, int... layoutRes) {
        super(context, list, layoutRes);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, PicScanDataModel data) {
        // Only the time field is used here; there is no production date fallback as in the invoice
        // list.
        holder.setText(R.id.txt_time, "消费时间：" + data.getTime().replace("00:00:00", "")).setText(R.id.txt_name, data.getTitle())
                .setText(R.id.txt_amount,
                        "¥" + data.getFee());
        TextView txtType = (TextView) holder.getView(R.id.txt_type);
        TextView txtInvoiceType = (TextView) holder.getView(R.id.txt_invoice_type);
        TextView txtError = (TextView) holder.getView(R.id.txt_error);

        // The label text comes from the CommonData invoice item_type map, keyed by the model's
        // item_type.
        if (!StringUtil.isBlank(data.getItem_type())) {
            txtType.setText("" + CommonData.systemConfigDataBean.getInvoice().getItem_type().get(data.getItem_type()));
            txtType.setVisibility(View.VISIBLE);
        } else {
            txtType.setVisibility(View.GONE);
        }

        if (!StringUtil.isBlank(data.getBuyer_name())) {
            txtInvoiceType.setText(data.getBuyer_name());
            txtInvoiceType.setVisibility(View.VISIBLE);
        } else {
            txtInvoiceType.setVisibility(View.GONE);
        }
        // A non-blank invalid_title is shown verbatim in the error line.
        if (!StringUtil.isBlank(data.getInvalid_title())) {
            txtError.setText(data.getInvalid_title());
            txtError.setVisibility(View.VISIBLE);
        } else {
            txtError.setVisibility(View.GONE);
        }
    }
}
