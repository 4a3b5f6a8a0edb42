/*
 * Shows the outcome of an invoice scan as two lists, importable and unimportable, and lets the
 * user import the first list, rescan, or close. initView reads a serialized scan result from the
 * intent's "Bundle" extra, fills the count headers and creates adapters only for non-empty lists.
 * onViewClicked handles the three bound buttons. Submit joins the importable invoice ids into a
 * comma string, shows a wait dialog and calls invoiceImportAction. The callback of that request
 * hides the dialog, reports the result, and on success raises InvoiceUnfishFragment.needRefesh and
 * closes the screen.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.adapter.InvoicePicAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.PicScanResultRes;
import com.pelnoro.coolbx.myfragment.InvoiceUnfishFragment;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.FullLoadListView;

import java.util.HashMap;
import java.util.Map;

public class InputSureActivity extends BaseActivity {

    //可导入发票adapter
    InvoicePicAdapter invoiceAdapter;
    //异常发票adapter
    InvoicePicAdapter invoiceAdapterError;


    @Bind(R.id.txt_right)
    TextView txtRight;
    @Bind(R.id.listview)
    FullLoadListView listview;
    @Bind(R.id.txt_erro)
    TextView txtErro;
    @Bind(R.id.listview_erro)
    FullLoadListView listviewErro;
    @Bind(R.id.ly_bottom)
    LinearLayout lyBottom;
    @Bind(R.id.ly_bottom2)
    LinearLayout lyBottom2;
    @Bind(R.id.txt_reset)
    TextView txtReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields are bound before super.onCreate, so the bound views
        // already exist whenever the base class's onCreate runs.
        setContentView(R.layout.activity_input_sure);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("确认导入");
        // The extra must carry a "Bundle" holding a "data" result, because a missing bundle or
        // result throws a NullPointerException on the calls below.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        PicScanResultRes.PicScanResultData res = (PicScanResultRes.PicScanResultData) bundle.getSerializable("data");
        // The key is read exactly as spelled, "isEamil", and when it is true the first bottom bar
        // is swapped for the second.
        if (bundle.getBoolean("isEamil", false)) {
            lyBottom.setVisibility(View.GONE);
            lyBottom2.setVisibility(View.VISIBLE);
        }

        // The adapter is created only when there are rows. With three importable invoices the
        // header shows 3. With none, invoiceAdapter stays null, and the submit branch checks for
        // that.
        if (res.getData().size() != 0) {
            txtRight.setText("可导入的发票（" + res.getData().size() + ")");
            invoiceAdapter = new InvoicePicAdapter(this, res.getData(), R.layout.item_invoice_pic);
            listview.setAdapter(invoiceAdapter);
        } else {
            txtRight.setText("可导入的发票（0)");
        }
        // The unimportable list gets the same treatment, with its own header count and an adapter
        // only when non-empty.
        if (res.getInvalid_data().size() != 0) {
            txtErro.setText("无法导入的发票（" + res.getInvalid_data().size() + ")");
            invoiceAdapterError = new InvoicePicAdapter(this, res.getInvalid_data(), R.layout.item_invoice_pic);
            listviewErro.setAdapter(invoiceAdapterError);
        } else {
            txtErro.setText("无法导入的发票（0)");
        }
    }

    //导入发票
    public void invoiceImportAction(String ids) {
        Map<String, Object> param = new HashMap();
        // The server receives all ids as one comma-separated string, for example "7,9".
        param.put("invoice_ids", ids);
        new OkGoHttpUtils().doPost(this, Apisite.invoiceImport, param, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context mContext, boolean isSuccess, String res) {
                try {
                    // The dialog is hidden before parsing, so the one shown in onViewClicked
                    // closes even when the reply fails to parse; a failure shows an error.
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    CommonRes mres = JsonUtil.from(res, CommonRes.class);
                    // A code of 1 counts as success, and any other code shows the server's message
                    // instead.
                    if (mres.getCode()==1) {
                        showToast("导入成功");
                        InvoiceUnfishFragment.needRefesh=true;
                        finish();
                    }else{
                        showToast(mres.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }

    @OnClick({R.id.txt_reset, R.id.txt_submit, R.id.txt_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_reset:
                // Type 2 is passed to the scan screen, and this screen finishes so Back does not
                // return to the stale result.
                Bundle bundle=new Bundle();
                bundle.putInt("type",2);
                doIntent(this, PicAndScanInputActivity.class,bundle);
                finish();
                break;
            case R.id.txt_submit:
                // A null adapter means initView found no importable invoices.
                if (invoiceAdapter == null || invoiceAdapter.getCount() == 0) {
                    showToast("无可导入发票");
                    return;
                }

                String ids = "";
                // Every row contributes its id plus a comma, so ids 7 and 9 produce "7,9," before
                // SM.removeTheComma is applied.
                for (int i = 0; i < invoiceAdapter.getCount(); i++) {
                    ids += invoiceAdapter.getData(i).getInvoice_id() + ",";
                }
                ids= SM.removeTheComma(ids);
                // Concatenating a null id yields the text "null", as in "7,null". Any such id, or
                // an empty result, closes the screen with the refresh flag set and sends no
                // request.
                if (StringUtil.isBlank(ids)||ids.contains("null")) {
                    InvoiceUnfishFragment.needRefesh = true;
                    finish();
                    return;
                }
                // The dialog opened here is closed only in the request callback.
                waitDialogShow(this, "", true);
                invoiceImportAction(ids);

                break;
            // Ok simply closes the screen without importing.
            case R.id.txt_ok:
                finish();
                break;
        }
    }

}
