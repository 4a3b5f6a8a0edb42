/*
 * Hosts the invoice list screen: a ViewPager of four InvoiceUnfishFragment pages under a sliding
 * tab strip, plus buttons for searching and for importing invoices. The search filter lives in the
 * sort, date1, date2 and title fields; these are copied into InvoiceFilterActivity's static fields
 * before it opens, and they come back through onActivityResult, which passes them on to the page
 * on screen. The WeChat, Alipay and e-mail imports each end in a POST through OkGoHttpUtils whose
 * callback hides the wait dialog, parses a PicScanResultRes and, on code 1, opens
 * InputSureActivity. Scan and picture input open PicAndScanInputActivity instead. A WeChat result
 * is picked up from the "CardItemList" preference in onResume.
 */
package com.pelnoro.coolbx.myfragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.OpenAuthTask;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceFilterActivity;
import com.pelnoro.coolbx.activity.invoice.input.InputSureActivity;
import com.pelnoro.coolbx.activity.invoice.input.PicAndScanInputActivity;
import com.pelnoro.coolbx.adapter.TabPagerAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.PicScanResultRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.util.WeChatManager;
import com.pelnoro.coolbx.view.MySlidingTabLayout;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class InvoiceFragment extends BaseLazyFragment {

    @Bind(R.id.slide_tab)
    MySlidingTabLayout slideTab;
    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.ly_top)
    LinearLayout lyTop;
    /**
     * Created in initViewsAndEvents; onActivityResult also uses it to reach the current page's
     * fragment.
     */
    TabPagerAdapter mAdapter;
    @Bind(R.id.txt_search)
    TextView txtSearch;
    @Bind(R.id.img_check)
    ImageView imgCheck;
    @Bind(R.id.ly_temp)
    LinearLayout lyTemp;

    /**
     * This initial list is replaced by a new one in initViewsAndEvents before the adapter gets it.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * One title per page, in the same order as the pages added in initViewsAndEvents.
     */
    private final String[] mTitles = {
            "未报销", "报销中", "已报销", "无需报销"
    };


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_invoice;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }


    @Override
    protected void initViewsAndEvents(View rootView) {


        // Each page gets a number that is passed through unchanged, so the page index and the
        // argument differ: page 2 gets 3 and page 3 gets 5.
        mFragments = new ArrayList<>();
        mFragments.add(new InvoiceUnfishFragment(0));
        mFragments.add(new InvoiceUnfishFragment(1));
        mFragments.add(new InvoiceUnfishFragment(3));
        mFragments.add(new InvoiceUnfishFragment(5));

        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        mAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragments);
        vp.setAdapter(mAdapter);

        slideTab.setViewPager(vp, mTitles);
        // A limit of 4 with only four pages keeps every page alive, so switching tabs does not
        // rebuild them.
        vp.setOffscreenPageLimit(4);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("=====position======" + position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slideTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The label identifies this guide to the library, which records whether it has been shown.
        // There are two pages: the first highlights lyTop and the second highlights imgCheck, and
        // neither can be dismissed by tapping outside.
        NewbieGuide.with(this).setLabel("guide11111").setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                // lyTemp is visible only while the guide is up, and the nav colour switches
                // between 1 and 2 with it. The cast means the host activity must be a
                // MainActivity.
                lyTemp.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).setNavColor(1);
            }

            @Override
            public void onRemoved(Controller controller) {
                lyTemp.setVisibility(View.GONE);
                ((MainActivity) getActivity()).setNavColor(2);
            }
        })
                .addGuidePage(GuidePage.newInstance().addHighLight(lyTop, HighLight.Shape.ROUND_RECTANGLE, 5)
                        .setLayoutRes(R.layout.menban_home_n1, R.id.txt_next).setEverywhereCancelable(false)
                )
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(imgCheck, HighLight.Shape.CIRCLE).setEverywhereCancelable(false)
                        .setLayoutRes(R.layout.menban_home2, R.id.txt_next)
                )
                .show();


    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-blank value means a WeChat import is pending. It is cleared right away so that a
        // later resume does not import the same data twice.
        final String cardItemList = SPUtils.get(getActivity(), "CardItemList", "").toString();
        if (!StringUtil.isBlank(cardItemList)) {//证明是从微信过来的
            SPUtils.put(getActivity(), "CardItemList", "");
            //是从微信过来的
            waitDialogShow("发票信息导入中...", true);
            // The import starts 1500 ms later on this thread's looper, with the wait dialog
            // already showing; cardItemList is final so that the Runnable can capture it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    wechatImportAction(cardItemList);
                }

            }, 1500);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound on the view returned by the base class, so the @Bind fields are set from
        // here until onDestroyView.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed nulls the bound fields, so nothing keeps the old
        // view tree alive through them.
        ButterKnife.unbind(this);

    }

    /**
     * Search filter state: sort defaults to 1 and the strings start blank. Both are sent to the
     * filter screen and replaced from its result in onActivityResult.
     */
    int sort = 1;
    String date1 = "";
    String date2 = "";
    String title = "";

    @OnClick({R.id.txt_search, R.id.txt_input_wx, R.id.txt_input_zfb, R.id.txt_input_scan, R.id.txt_input_email, R.id.txt_input_pic})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.txt_search:
                // Pages 1 and 2 give the filter screen type 1; pages 0 and 3 give type 2.
                if (vp.getCurrentItem() == 1 || vp.getCurrentItem() == 2) {
                    InvoiceFilterActivity.type = 1;
                } else {
                    InvoiceFilterActivity.type = 2;
                }
                InvoiceFilterActivity.sort = sort;
                InvoiceFilterActivity.dataBeg = date1;
                InvoiceFilterActivity.dataEnd = date2;
                InvoiceFilterActivity.title = title;
                // The request code is 12, but onActivityResult branches only on resultCode.
                startActivityForResult(new Intent(getActivity(), InvoiceFilterActivity.class), 12);
                getActivity().overridePendingTransition(0, 0);//进出屏幕动画,取消
                break;
            case R.id.txt_input_wx:
                //微信输入
                //微信输入 发票
                WeChatManager.init(getActivity());
                // init must run before getInstance so that the manager has a context.
                WeChatManager.getInstance().getInvoice();
                break;
            case R.id.txt_input_zfb:
                //支付宝
                openAuth();
                break;
            case R.id.txt_input_scan:
                //扫码
                bundle.putInt("type", 1);
                doIntent(PicAndScanInputActivity.class, bundle);
                break;
            case R.id.txt_input_email:
                //邮箱
                final MyDialog myDialog = new MyDialog();
                myDialog.dialogEmailInput(getActivity());
                myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String value) {
                        waitDialogShow("", true);
                        mailImportAction();

                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            case R.id.txt_input_pic:
                bundle.putInt("type", 2);
                doIntent(PicAndScanInputActivity.class, bundle);
                //上传图片  拍照
                break;
        }
    }


    /**
     * Only endCode 9000 leads to an import. The result bundle is flattened to "key=value;" pairs
     * and the token is taken from after "token=" up to the next ";". For example, "token=abc;x=1;"
     * gives "abc".
     */
    private OpenAuthTask.Callback mAuthTaskCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int endCode, String memo, Bundle bundle) {
            if (endCode == 9000) {
                // Token extraction runs before the wait dialog is shown. If "token=" is missing,
                // the split yields one element, and [1] throws into the catch, so no dialog is
                // left open.
                StringBuffer authCode = new StringBuffer();
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    // A key whose value is not a String, or is null, is written as "key=null".
                    authCode.append(String.format("%s=%s;", key, bundle.getString(key)));
                }
                // the auth result carries the invoice token, so it is not logged
                String message = String.format("endCode=%d;memo=%s", endCode, memo);
                System.out.println("====message===1==" + message);
                try {
                    final String token = authCode.toString().split("token=")[1].split(";")[0];
                    //支付宝扫描结果处理
                    waitDialogShow("发票信息导入中...", true);
                    alipayImportAction(token);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                String message = String.format("endCode=%d;memo=%s", endCode, memo);
                System.out.println("====message===2==" + message);
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored whatever its code.
        if (data == null)
            return;
        // Result code 22 only logs the "SCAN_RESULT" extra and shows the wait dialog.
        if (resultCode == 22) {
            System.out.println("====扫码结果是什么===" + data.getStringExtra("SCAN_RESULT"));
            data.getStringExtra("SCAN_RESULT");
            waitDialogShow("正在处理扫码结果", true);

        } else if (resultCode == 16) {
            //发票筛选
            sort = data.getIntExtra("sort", 1);
            date1 = data.getStringExtra("date1");
            date2 = data.getStringExtra("date2");
            title = data.getStringExtra("companyIds");
            if (sort != 1 || !StringUtil.isBlank(date1) || !StringUtil.isBlank(date2) || !StringUtil.isBlank(title)) {
                txtSearch.setTextColor(getResources().getColor(R.color.red));
            } else {
                txtSearch.setTextColor(getResources().getColor(R.color.black_time));
            }
            //重新请求数据 (in the pager's own fragment, also after a re-creation)
            ((Fragment) mAdapter.instantiateItem(vp, vp.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
            System.out.println("====11111======" + sort + "====" + date1 + "===" + date2 + "====" + title);

        }
    }


    /**
     * Posts an empty map. When the response code is not 1, the server's message is shown only if
     * the request succeeded, and a generic message otherwise. A parse failure lands in the catch.
     */
    public void mailImportAction() {
        Map<String, Object> map = new HashMap<String, Object>();

        OkGoHttpUtils.HttpCallBackString httpCallBackString = new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    // The dialog is hidden first, so it closes on every path, including the
                    // exception path.
                    waitDialogHide();
                    PicScanResultRes picScanResultRes = JsonUtil.from(result, PicScanResultRes.class);
                    if (picScanResultRes.getCode() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isEamil", true);
                        bundle.putSerializable("data", picScanResultRes.getData());
                        doIntent(InputSureActivity.class, bundle);
                    } else {
                        SM.toast(getActivity(), isSuccess ? picScanResultRes.getMsg() : "未知错误");
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    SM.toast(getActivity(), "未知错误");
                }
            }
        };

        new OkGoHttpUtils().doPost(getActivity(), Apisite.mailImport, map, httpCallBackString);
    }


    /**
     * Launches the Alipay open-auth flow for the invoice business type; the outcome arrives in
     * mAuthTaskCallback, which starts alipayImportAction on success.
     */
    public void openAuth() {
        Map<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("url", "/www/invoiceSelect.htm?scene=INVOICE_EXPENSE&einvMerchantId=YOUR_EINV_MERCHANT_ID&serverRedirectUrl=https://api.invoice-app.example/callback/alipay/serve");
        new OpenAuthTask(getActivity()).execute(
                "YOUR_ALIPAY_APP_ID",
                OpenAuthTask.BizType.Invoice,
                bizParams,
                mAuthTaskCallback
        );
    }


    /**
     * Sends the token from the auth callback. Unlike the mail import, a failed request returns
     * before any parsing.
     */
    public void alipayImportAction(String invoice_token) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("invoice_token", invoice_token);
        OkGoHttpUtils.HttpCallBackString httpCallBackString = new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    if (!isSuccess) {
                        SM.toast(getActivity(), "未知错误");
                        return;
                    }
                    PicScanResultRes picScanResultRes = JsonUtil.from(result, PicScanResultRes.class);
                    if (picScanResultRes.getCode() == 1) {
                        System.out.println("========启动了=====");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", picScanResultRes.getData());
                        // The "isEamil" flag is set to true here too, as spelled, just as on the
                        // mail and WeChat routes.
                        bundle.putBoolean("isEamil", true);
                        doIntent(InputSureActivity.class, bundle);

                    } else {
                        SM.toast(getActivity(), picScanResultRes.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SM.toast(getActivity(), "未知错误");
                }
            }
        };

        new OkGoHttpUtils().doPost(getActivity(), Apisite.alipayImport, map, httpCallBackString);
    }


    /**
     * Sends the raw preference string as "card_data", with the same success handling as the Alipay
     * import.
     */
    public void wechatImportAction(String cardData) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("card_data", cardData);
        OkGoHttpUtils.HttpCallBackString httpCallBackString = new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    if (!isSuccess) {
                        SM.toast(getActivity(), "未知错误");
                        return;
                    }
                    PicScanResultRes picScanResultRes = JsonUtil.from(result, PicScanResultRes.class);
                    if (picScanResultRes.getCode() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", picScanResultRes.getData());
                        bundle.putBoolean("isEamil", true);
                        doIntent(InputSureActivity.class, bundle);
                    } else {
                        SM.toast(getActivity(), picScanResultRes.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // If handling fails after the success check, the response is read again as
                    // CommonRes so that the server's own message is shown.
                    CommonRes commonRes = JsonUtil.from(result, CommonRes.class);
                    SM.toast(getActivity(), commonRes.getMsg());
                }
            }
        };

        new OkGoHttpUtils().doPost(getActivity(), Apisite.wechatImport, map, httpCallBackString);
    }


}
