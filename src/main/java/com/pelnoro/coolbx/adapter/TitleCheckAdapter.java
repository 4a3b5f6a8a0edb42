/*
 * Lists companies by name and shows a check icon on each row whose company name equals selectName.
 * Because selection is matched by name, not position, every row with that name shows as checked.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.CompanyModel;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class TitleCheckAdapter extends EasyLVAdapter<CompanyModel> {
    public TitleCheckAdapter(Context context, List<CompanyModel> mList, int... mLayoutId) {
        super(context, mList, mLayoutId);
    }

    /**
     * The company name to show as checked. Setting it does not refresh the list, so the caller
     * must call notifyDataSetChanged to update the icons.
     */
    String selectName="";

    public String getSelectName() {
        return selectName;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, CompanyModel data) {
        holder.setText(R.id.txt_name,data.getCompany_name());
        ImageView imgState=(ImageView)holder.getView(R.id.img_state);
        if(data.getCompany_name().equals(selectName)){
            imgState.setImageResource(R.mipmap.icon_check_on);
        }else{
            imgState.setImageResource(R.mipmap.icon_check_off);
        }
    }
}
