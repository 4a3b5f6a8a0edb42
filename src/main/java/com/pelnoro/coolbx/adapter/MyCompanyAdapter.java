/*
 * Lists the user's companies, marks the current default and offers a switch action on each row.
 * Tapping switch rewrites the is_default flags in the shared list, redraws, and posts the chosen
 * company id to the setUserSetting endpoint. On success MyFragment.isRefesh is raised. On failure
 * a toast is shown and the host MyOrganizationsActivity reloads the list, so the adapter's context
 * must be that activity.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.my.MyOrganizationsActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.CompanyModel;
import com.pelnoro.coolbx.myfragment.MyFragment;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的公司
 */
public class MyCompanyAdapter extends EasyLVAdapter<CompanyModel> {

    /**
     * @param context
     * @param list       数据
     * @param layoutRess 布局
     */
    public MyCompanyAdapter(Context context, List<CompanyModel> list, int... layoutRess) {
        super(context, list, layoutRess);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, final CompanyModel data) {
        holder.setText(R.id.txt_name, data.getCompany_name());
        TextView txtNow = (TextView) holder.getView(R.id.txt_now);
        TextView txtChange = (TextView) holder.getView(R.id.txt_chage);

        // With a single company the row is labelled current even if its is_default isn't "1". With
        // several companies, only rows flagged "1" get the label.
        if (data.getIs_default().equals("1") || mList.size() == 1) {
            txtNow.setVisibility(View.VISIBLE);
        } else {
            txtNow.setVisibility(View.GONE);
        }

        // Nothing to switch to with one company, so the button is hidden. Otherwise the listener
        // is set anew on every bind, so it captures this row's data rather than a recycled row's.
        if (mList.size() == 1) {
            txtChange.setVisibility(View.GONE);
        } else {
            txtChange.setVisibility(View.VISIBLE);
            txtChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The default is moved and redrawn locally before the server answers. If the
                    // switch fails, the list is loaded again from the server.
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).getIs_default().equals("1")) {
                            mList.get(i).setIs_default("0");
                        }
                    }
                    setUserSettingAction(data.getCompany_id());
                    data.setIs_default("1");
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 设置默认公司
     */
    public void setUserSettingAction(String c_id) {
        Map<String, Object> params = new HashMap<>();
        // The company id is the only parameter sent.
        params.put("c_id", c_id);
        new OkGoHttpUtils().doPost(mContext, Apisite.setUserSetting, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String response) {
                try {
                    CommonRes commonRes = JsonUtil.from(response, CommonRes.class);
                    // Code 1 means success, and only then is MyFragment flagged to reload.
                    if (isSuccess && commonRes.getCode() == 1) {
                        MyFragment.isRefesh = true;
                    } else {
                        // A server rejection shows the server's msg; a transport failure shows a
                        // generic text. Either way the activity refetches the list, which replaces
                        // the default set locally in the click handler.
                        SM.toast(mContext, isSuccess ? commonRes.getMsg() : "未知错误");
                        ((MyOrganizationsActivity) mContext).companyListAction();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the response takes the same
                    // toast-and-reload path.
                    e.printStackTrace();
                    SM.toast(mContext, "未知错误");
                    ((MyOrganizationsActivity) mContext).companyListAction();
                }
            }
        });
    }
}
