/*
 * Binds each TraveInfoDataBean trip row: time span, route, subsidy, fee and vehicle type. A
 * missing time or start location shows a prompt, with the time prompt in red. The vehicle type
 * code is mapped to text through the expense config map. isEdit only controls whether the edit
 * icon is shown.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.TraveInfoDataBean;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.StringUtil;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class TraveInfoAdapter extends EasyLVAdapter<TraveInfoDataBean> {
    public TraveInfoAdapter(Context context, List<TraveInfoDataBean> mList, int... mLayoutId) {
        super(context, mList, mLayoutId);
    }

    boolean isEdit=true;
    public boolean isEdit() {
        return isEdit;
    }
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, TraveInfoDataBean data) {
        TextView txtTime=(TextView)holder.getView(R.id.txt_time);
        // Both times must be non-blank for the span to show in black. Otherwise the text turns red
        // and prompts the user to add trip details.
        if(!StringUtil.isBlank(data.getStart_time())&&!StringUtil.isBlank(data.getEnd_time())){
            txtTime.setTextColor(mContext.getResources().getColor(R.color.black_time));
            // Trimming happens only when both times are longer than 16 characters, and
            // substring(0, 16) keeps the yyyy-MM-dd HH:mm part. If either time is 16 characters or
            // shorter, both are shown in full.
            if(data.getStart_time().length()>16&&data.getEnd_time().length()>16) {
                holder.setText(R.id.txt_time, data.getStart_time().substring(0, 16) + "-" + data.getEnd_time().substring(0, 16));
            }else{
                holder.setText(R.id.txt_time, data.getStart_time() + "-" + data.getEnd_time());
            }
        }else{
            txtTime.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.setText(R.id.txt_time,"请补充行程信息");
        }

        // Only the start location is checked. The end location is appended as it stands.
        if(StringUtil.isBlank(data.getStart_location())) {
            holder.setText(R.id.txt_name, "请补位置信息");
        }else{
            holder.setText(R.id.txt_name, data.getStart_location()+"-"+data.getEnd_location());
        }

        ImageView imgEdit=(ImageView)holder.getView(R.id.img_is_edit);
        if(isEdit){
            imgEdit.setVisibility(View.VISIBLE);
        }else{
            imgEdit.setVisibility(View.GONE);
        }

        // The subsidy days and fee are joined as they stand, so 3 and 150 show as 出差补贴3天 ¥150.
        holder.setText(R.id.txt_type,"出差补贴"+data.getSubsidy_day()+"天 ¥"+data.getSubsidy_fee());

        if(!StringUtil.isBlank(data.getFee())){
            holder.setText(R.id.txt_amount, "¥"+data.getFee());
        }else{
            holder.setText(R.id.txt_amount, "");
        }

        // The vehicle type code is a key into the expense config map. A code missing from the map
        // shows blank.
        if(CommonData.systemConfigDataBean.getExpense().getVehicle_type().get(data.getVehicle_type())!=null){
            holder.setText(R.id.txt_vehicle_type,CommonData.systemConfigDataBean.getExpense().getVehicle_type().get(data.getVehicle_type()).toString());
        }else{
            holder.setText(R.id.txt_vehicle_type,"");
        }

    }

}
