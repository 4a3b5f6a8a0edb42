/*
 * Shows the signed-in user's profile screen. After the layout is inflated and bound,
 * userInfoAction posts to the user info endpoint, and its callback fills in the name, email,
 * avatar or nickname badge, role and organization, storing the user model and company id in
 * CommonData. When an enterprise user arrives without a company id, companyListAction fetches the
 * organization list and takes its first entry, so it must run after userInfoAction has set
 * CommonData.userInfoModel. onViewClicked routes each clickable row to a scan, a clipboard copy, a
 * web page, an activity or a mail chooser, and the static isRefesh flag lets onResume trigger a
 * single reload.
 */
package com.pelnoro.coolbx.myfragment;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.HtmlActivity;
import com.pelnoro.coolbx.activity.my.AboutUsActivity;
import com.pelnoro.coolbx.activity.my.AccountSafeActivity;
import com.pelnoro.coolbx.activity.my.AddMenberUserActivity;
import com.pelnoro.coolbx.activity.my.MyOrganizationsActivity;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.MyCompanyRes;
import com.pelnoro.coolbx.model.res.UserInfoRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.ImageLoadUtil;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.RoundImageView;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import pub.devrel.easypermissions.EasyPermissions;

public class MyFragment extends BaseLazyFragment {

    @Bind(R.id.txt_name)
    TextView txtName;
    @Bind(R.id.txt_role)
    TextView txtRole;
    @Bind(R.id.txt_vesion)
    TextView txtVesion;
    @Bind(R.id.img_head)
    RoundImageView imgHead;
    @Bind(R.id.txt_my_email)
    TextView txtMyEmail;
    @Bind(R.id.txt_cname)
    TextView txtCname;
    @Bind(R.id.txt_head)
    TextView txtHead;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The label is "v" plus the name returned by SM, so a name of 2.3.1 shows as v2.3.1.
        String versionName = SM.getLocVersionName(getActivity());
        txtVesion.setText("v" + versionName);

        userInfoAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so each time it is set it causes only one request,
        // and because it is static, whichever MyFragment instance resumes first consumes it.
        if (isRefesh) {
            isRefesh = false;
            userInfoAction();
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * 懒加载时的初始化
     */
    @Override
    protected void onFirstUserVisible() {
        userInfoAction();
        System.out.println("====onFirstUserVisible========");
    }

    /**
     * Shared by all instances; setting it true asks the next onResume to reload user info once.
     */
    public static boolean isRefesh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView because the views come from the view it returns;
        // until then the @Bind fields are null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the view fields are null again; the network callbacks wrap their work in
        // try/catch, so an exception there is only printed.
        ButterKnife.unbind(this);
    }


    @OnClick({R.id.img_scan, R.id.txt_my_email, R.id.ly_faq, R.id.ly_safe, R.id.ly_org, R.id.ly_invite, R.id.txt_hezuo, R.id.ly_vesion})
    public void onViewClicked(View view) {
        // Every id listed in @OnClick reaches this switch; any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            //扫码
            case R.id.img_scan:
                // Code 200 goes to the scan kit together with the activity, while code 1 tags the
                // permission request below, so the two results can be told apart.
                final int REQUEST_CODE_SCAN = 200;
                String[] perms = {Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    ScanUtil.startScan(getActivity(), REQUEST_CODE_SCAN, new HmsScanAnalyzerOptions.Creator().create());

                } else {
                    // When the camera permission is missing, only the request is made here, with
                    // the rationale text shown to the user.
                    EasyPermissions.requestPermissions(this, "扫描二维码需要开启摄像头权限", 1, perms);
                }
                break;
            case R.id.txt_my_email:
                // 获取ClipboardManager实例
                ClipboardManager copy = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the email label currently shows, which is the email from the
                // last successful user info response or the layout's initial text before one
                // arrives.
                copy.setText(txtMyEmail.getText());
                SM.toast(getActivity(), "复制成功");

                break;
            case R.id.ly_faq:
                //帮助与反馈
                HtmlActivity.start(getActivity(), "https://support.qq.com/products/YOUR_PRODUCT_ID", "帮助与反馈");
                break;
            case R.id.ly_org:
                //我的组织
                Bundle bundle = new Bundle();
                // isProcess is false both here and in the invite dialog's confirm path below, so
                // both open the organizations screen the same way.
                bundle.putBoolean("isProcess", false);
                doIntent(MyOrganizationsActivity.class, bundle);
                break;
            case R.id.ly_safe:
                //账户与安全
                doIntent(AccountSafeActivity.class);
                break;
            case R.id.ly_invite:
                //添加组织成员
                System.out.println("===CommonData.companyid====="+CommonData.companyid);
                // CommonData.companyid is filled only by the user info and company list callbacks,
                // so until one of them has set it, this shows the join-organization dialog instead
                // of the invite screen.
                if(StringUtil.isBlank(CommonData.companyid)){
                    MyDialog dialog = new MyDialog();
                    dialog.dialogWithOK(getActivity(), "您还没有加入组织", "您当前是个人用户，请先加入一个组织", "加入组织");
                   // Confirming the dialog opens the same organizations screen as the ly_org row;
                   // cancelling does nothing.
                   dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                       @Override
                       public void onConfig(String name) {
                           Bundle bundle = new Bundle();
                           bundle.putBoolean("isProcess", false);
                           doIntent(MyOrganizationsActivity.class, bundle);
                       }

                       @Override
                       public void onCancle() {

                       }
                   });
                }else{
                    doIntent(AddMenberUserActivity.class, new Bundle());
                }
                break;
            case R.id.ly_vesion:
                //关于我们
                doIntent(AboutUsActivity.class);
                break;
            case R.id.txt_hezuo:
                Uri uri = Uri.parse("mailto:contact@company.example");
                Intent it = new Intent(Intent.ACTION_SENDTO);
                it.setData(uri);
                // ACTION_SENDTO with a mailto URI limits the chooser to apps that can compose
                // mail.
                startActivity(Intent.createChooser(it, "请选择邮件类应用"));
                break;
            default:
                break;
        }
    }

    /**
     * 用户信息
     */
    public void userInfoAction() {
        // The request sends no parameters; the callback receives the raw response text and hides
        // the wait dialog before parsing it.
        new OkGoHttpUtils().doPost(getActivity(), Apisite.userInfo, null, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String json) {
                try {
                    waitDialogHide();
                    // A parse failure or a null field throws into the catch below, which only
                    // prints the stack trace and leaves the views as they were.
                    UserInfoRes userInfoRes = JsonUtil.from(json, UserInfoRes.class);
                    if (userInfoRes.getCode() == 1) {
                        UserInfoRes.UserInfoModel userInfo = userInfoRes.getData();
                        // The user model is stored globally before any view is touched, so
                        // companyListAction and other screens can read it even if a later step
                        // throws.
                        CommonData.userInfoModel = userInfo;

                        txtName.setText(userInfo.getNickname());
                        txtMyEmail.setText(userInfo.getEmail());
                        // With no avatar URL the nickname badge replaces the image, except when
                        // the nickname is blank or starts with "1": "1abc" keeps the image view,
                        // while "Anna" shows "Anna" in txtHead. With an avatar URL the image is
                        // loaded.
                        if (StringUtil.isBlank(CommonData.userInfoModel.getAvatar_url())) {
                            if (StringUtil.isBlank(userInfo.getNickname()) || userInfo.getNickname().startsWith("1")) {
                                imgHead.setVisibility(View.VISIBLE);
                                txtHead.setVisibility(View.GONE);
                            } else {
                                imgHead.setVisibility(View.GONE);
                                txtHead.setVisibility(View.VISIBLE);
                                txtHead.setText(userInfo.getNickname());
                            }
                        } else {
                            imgHead.setVisibility(View.VISIBLE);
                            txtHead.setVisibility(View.GONE);
                            ImageLoadUtil.loadCover(getActivity(), CommonData.userInfoModel.getAvatar_url(), imgHead);
                        }


                        //个人用户"1",其余为企业用户
                        if (userInfo.getType().equals("1")) {
                            //个人
                            txtRole.setText("个人用户");
                            // Type "1" is the personal case, which shows a fixed no-organization
                            // label and leaves CommonData.companyid unchanged.
                            txtCname.setText("暂无组织");
                        } else {
                            //企业
                            txtRole.setText("企业用户");
                            // Any type other than "1" counts as enterprise: the company id from
                            // user info is used when present; otherwise companyListAction fills
                            // the name from the first organization.
                            if (!StringUtil.isBlank(userInfo.getCompany_id())) {
                                CommonData.companyid = userInfo.getCompany_id();
                                txtCname.setText(userInfo.getCompany_name());
                            } else {
                                companyListAction();
                            }
                        }
                    } else if (userInfoRes.getCode() == 2) {
                        // Code 2 clears the stored access token and company id, then opens the
                        // login screen and finishes the host activity; any other code besides 1
                        // changes nothing.
                        SM.toast(getActivity(), userInfoRes.getMsg());
                        SPUtils.put(getActivity(), "accessToken", "");
                        CommonData.companyid = "";
                        doIntent(LoginActivity.class, new Bundle());
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 我的组织
     */
    public void companyListAction() {
        new OkGoHttpUtils().doPost(getActivity(), Apisite.companyList, null, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String json) {
                try {
                    waitDialogHide();
                    MyCompanyRes companyRes = JsonUtil.from(json, MyCompanyRes.class);
                    // A code other than 1 shows the no-organization label; with code 1, only the
                    // first organization is used, and an empty list leaves the label and
                    // CommonData untouched.
                    if (companyRes.getCode() == 1) {
                        if (companyRes.getData().size() != 0) {
                            CommonData.companyid = companyRes.getData().get(0).getCompany_id();
                            // This writes into CommonData.userInfoModel, which userInfoAction sets
                            // before calling this method; without it the call throws into the
                            // catch.
                            CommonData.userInfoModel.setCompany_id(companyRes.getData().get(0).getCompany_id());
                            CommonData.userInfoModel.setCompany_name(companyRes.getData().get(0).getCompany_name());
                            txtCname.setText(companyRes.getData().get(0).getCompany_name());
                        }
                    } else {
                        //我的组织
                        txtCname.setText("暂无组织");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
