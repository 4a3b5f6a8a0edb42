package com.pelnoro.coolbx.adapter;

import android.content.Context;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.InvoiceModel;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.StringUtil;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

/**
 * 报销时选择发票
 */
public class InvoiceForExpenseAdapter extends EasyLVAdapter<InvoiceModel> {

    /**
     * @param context
     * @param list    数据
     * @param layoutRes 布局
     */
    public InvoiceForExpenseAdapter(Context context, List<InvoiceModel> list,int... layoutRes) {
        super(context, list, layoutRes);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, InvoiceModel data) {
        // Unlike the main invoice list, the date is shown raw, with no prefix and no "00:00:00"
        // trimming. A missing item_type key shows no label.
        Object itemType = CommonData.systemConfigDataBean.getInvoice().getItem_type().get(data.getItem_type());
        holder.setText(R.id.txt_name,data.getSeller_name())
                .setText(R.id.txt_time,data.getProduction_date())
                .setText(R.id.txt_amount,
                        "¥"+data.getFee()).setText(R.id.txt_type, itemType == null ? "" : itemType.toString());
        // Uses the record time when production_date is blank or "0".
        if (StringUtil.isBlank(data.getProduction_date()) || data.getProduction_date().equals("0")) {
            holder.setText(R.id.txt_time, data.getTime());
        }
    }
}
