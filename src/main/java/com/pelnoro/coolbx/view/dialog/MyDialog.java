/*
 * Builds and shows the app's dialogs. Some are bottom sheets: delete confirmation, picture choice,
 * sharing, expense type, PDF output and refusal reasons. Others are centered: messages, text and
 * mobile input, upgrade, download and first-run consent. Each public dialog method creates its own
 * Dialog and wires click handlers that dismiss it and report the outcome through the one
 * OnPopClickListenner held by the instance, so that listener must be set before the user can tap.
 * Bottom sheets finish through initDialog, which sets full width and shows them, while centered
 * dialogs size their root from ScreenUtil.screenWidth and call show themselves. Network steps go
 * through OkGoHttpUtils (captcha, mobile change) and OkGo (APK download), and sharing goes through
 * WeChatShareUtils or a system chooser Intent.
 */
package com.pelnoro.coolbx.view.dialog;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.HtmlActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.CodeRes;
import com.pelnoro.coolbx.model.res.VersionRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.util.WeChatShareUtils;
import com.pelnoro.coolbx.util.uikit.FileUtil;
import com.pelnoro.coolbx.util.uikit.MyUIKit;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;
import com.pelnoro.coolbx.view.TimeButton;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyDialog {

    /**
     * The one callback shared by every dialog this instance opens. Handlers read it at click time,
     * not when the dialog is built, so setting it after calling a dialog method still works; the
     * permission prompt in dialogDownload relies on this. Handlers call it without a null check,
     * so a tap with no listener set throws NullPointerException.
     */
    OnPopClickListenner onPopClickListenner;

    /**
     * 回调监听
     */
    public interface OnPopClickListenner {
        /**
         * Receives the confirmed result, whose meaning depends on the dialog. It is an empty
         * string for plain confirms, "1" to "5" for share targets and "1" or "2" for expense
         * types. It is the trimmed text for name, invite code and refusal input, and the new
         * number after a successful mobile change.
         */
        void onConfig(String id);

        /**
         * Called only by dialogs whose cancel path is reported to the caller; the delete, picture,
         * share and expense sheets dismiss on cancel without calling it.
         */
        void onCancle();
    }

    /**
     * 设置回调监听
     */
    public void setOnPopClickListenner(OnPopClickListenner onPopClickListenner) {
        // Replaces any earlier listener, so every dialog still open from this instance reports to
        // the new one from then on.
        this.onPopClickListenner = onPopClickListenner;
    }


    /**
     * Bottom-sheet confirmation for deleting sum items. type 2 words the count as reimbursement
     * forms and any other value as invoices; for example, sum 3 with type 1 gives "确认删除这3张发票么".
     * Confirm reports onConfig("") and cancel only dismisses.
     */
    public void dialogDeleteTip(final Context context, int sum, int type) {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // Gravity, slide-in animation and an empty ColorDrawable background are set on the window
        // before any content is attached; every bottom sheet in this class repeats these three
        // calls.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_bottom_in);
        window.setBackgroundDrawable(new ColorDrawable());
        final View contentView = LayoutInflater.from(context).inflate(R.layout.bottomview_delete_invoice, null);
        TextView txt_sum = (TextView) contentView.findViewById(R.id.txt_sum);
        TextView txt_delete = (TextView) contentView.findViewById(R.id.txt_delete);
        TextView txt_cancle = (TextView) contentView.findViewById(R.id.txt_cancle);
        LinearLayout ly_root = (LinearLayout) contentView.findViewById(R.id.ly_root);
        if (type == 2) {
            txt_sum.setText("确认删除这" + sum + "张报销单么");
        } else {
            txt_sum.setText("确认删除这" + sum + "张发票么");
        }

        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismiss runs before the callback, so a listener that opens another dialog does
                // not find this sheet still showing.
                dialog.dismiss();
                onPopClickListenner.onConfig("");
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        // initDialog attaches contentView to the window and shows it, so this call is what makes
        // the sheet visible.
        initDialog(context, dialog, contentView, ly_root);


    }


    /**
     * Same bottom-sheet flow as dialogDeleteTip with the head-choice layout and no text filled in:
     * txt_delete confirms with onConfig(""), and cancel only dismisses.
     */
    public void dialogChoosePicTip(final Context context) {
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_bottom_in);
        window.setBackgroundDrawable(new ColorDrawable());
        final View contentView = LayoutInflater.from(context).inflate(R.layout.bottomview_head_choose, null);
        TextView txt_sum = (TextView) contentView.findViewById(R.id.txt_sum);
        TextView txt_delete = (TextView) contentView.findViewById(R.id.txt_delete);
        TextView txt_cancle = (TextView) contentView.findViewById(R.id.txt_cancle);
        LinearLayout ly_root = (LinearLayout) contentView.findViewById(R.id.ly_root);


        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("");
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        initDialog(context, dialog, contentView, ly_root);


    }

    /**
     * 分享
     *
     * @param mContext
     */
    public void dialogShare(final Context mContext,final String path, final int type) {
        // Share sheet for path, a link. Each of the five targets dismisses and reports an id from
        // "1" to "5" before doing anything else. Only "1" and "5" act here: "1" sends path to
        // WeChat through fun_handleShare with scene 0 unless path is blank, and "5" passes path as
        // plain text to the system chooser. "2", "3" and "4" are left entirely to the listener;
        // type only picks the WeChat wording.
        final Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_bottom_in);
        window.setBackgroundDrawable(new ColorDrawable());
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.bottomview_share, null);

        TextView txt_cancle = (TextView) contentView.findViewById(R.id.txt_cancle);
        LinearLayout ly_wx = (LinearLayout) contentView.findViewById(R.id.ly_wx);
        LinearLayout ly_wx2 = (LinearLayout) contentView.findViewById(R.id.ly_wx2);
        LinearLayout ly_feishu = (LinearLayout) contentView.findViewById(R.id.ly_feishu);
        LinearLayout ly_dingding = (LinearLayout) contentView.findViewById(R.id.ly_dingding);
        LinearLayout ly_more = (LinearLayout) contentView.findViewById(R.id.ly_more);
        LinearLayout ly_root = (LinearLayout) contentView.findViewById(R.id.ly_root);

        // getInstance is called with this context before any click handler can reach the static
        // WeChatShareUtils.weChatShareUtils read in fun_handleShare.
        WeChatShareUtils.getInstance(mContext);

        ly_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The listener hears "1" even when path is blank and the share is then refused
                // with a toast.
                onPopClickListenner.onConfig("1");

                if(StringUtil.isBlank(path)){
                    SM.toast(mContext,"分享失败，暂未生成分享链接");
                }else{
                    fun_handleShare(mContext,0,path,type);
                }
            }
        });

        ly_wx2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("2");

            }
        });

        ly_feishu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("3");

            }
        });

        ly_dingding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("4");

            }
        });

        ly_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("5");
                // No blank check runs on this path, so a blank path still opens the chooser with
                // empty text.
                share(mContext,path);

            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses and does not call onCancle.
                dialog.dismiss();

            }
        });

        initDialog(mContext, dialog, contentView, ly_root);
    }


    /**
     * Sends content as a text/plain ACTION_SEND wrapped in a chooser titled "酷报销", letting the
     * user pick any app that accepts text; the given context must be able to start activities.
     */
    public void share(final Context context,String content) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(Intent.createChooser(shareIntent, "酷报销"));
    }


    /**
     * 调用微信分享接口
     *
     * @param context
     * @param wxSceneTimeline 分享场景
     */
    private void fun_handleShare(Context context,int wxSceneTimeline,String urlPath,int type) {
        // Shares urlPath as a WeChat link card, passing wxSceneTimeline through as the scene;
        // dialogShare passes 0. The "iswxshare" flag is written to SPUtils before the support
        // check, so it becomes "1" even when WeChat cannot share.
        System.out.println("======urlPath=====" +  urlPath);
        SPUtils.put(context,"iswxshare","1");
        if (WeChatShareUtils.weChatShareUtils.isSupportWX()) {

            String title = "点击进入，一键审批";
            String desc = "[有人@我] 这张报销单正在等你审批~";
            // type 2 switches to the invitation wording and appends the company name from
            // CommonData.userInfoModel, which must already be loaded; any other type keeps the
            // approval wording.
            if(type==2){
                title = "立即加入，享受一键报销";
                desc = "邀请你加入"+CommonData.userInfoModel.getCompany_name();
            }
            // The card thumbnail is decoded from the share_logo resource again on every call.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.share_logo);
            WeChatShareUtils.weChatShareUtils.shareUrl(urlPath,desc, bitmap, title, wxSceneTimeline);

        } else {
            // When WeChat sharing is unsupported, this only logs to stdout; the user sees no
            // message.
            System.out.println("====手机上微信版本不支持分享功能========");
        }
    }


    /**
     * 选择费用类型
     *
     * @param context
     */
    public void dialogChooseExpenseType(final Context context) {
        // Bottom sheet with two expense types: the first reports onConfig("1") and the second
        // onConfig("2"). Cancel only dismisses.
        final Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_bottom_in);
        window.setBackgroundDrawable(new ColorDrawable());
        final View contentView = LayoutInflater.from(context).inflate(R.layout.bottomview_choose_expense, null);

        TextView txt_type1 = (TextView) contentView.findViewById(R.id.txt_type1);
        TextView txt_type2 = (TextView) contentView.findViewById(R.id.txt_type2);
        TextView txt_cancle = (TextView) contentView.findViewById(R.id.txt_cancle);
        LinearLayout ly_root = (LinearLayout) contentView.findViewById(R.id.ly_root);


        txt_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("1");
            }
        });

        txt_type2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("2");

            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        initDialog(context, dialog, contentView, ly_root);
    }

    /**
     * 输出报销单（pdf）
     *
     * @param mContext
     * @param shareTitle  分享标题
     */
    public void dialogOutput(final Context mContext, String sourcePath, String shareTitle) {
        // Output sheet for a generated PDF. The local option only toasts, the WeChat option shares
        // the file with shareTitle, and the more option opens the system chooser for PDFs. All
        // options work on filePath, not sourcePath.
        final Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_bottom_in);
        window.setBackgroundDrawable(new ColorDrawable());
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.bottomview_putout, null);
        TextView txt_location = (TextView) contentView.findViewById(R.id.txt_location);
        TextView txt_wx = (TextView) contentView.findViewById(R.id.txt_wx);
        TextView txt_more = (TextView) contentView.findViewById(R.id.txt_more);
        TextView txt_cancle = (TextView) contentView.findViewById(R.id.txt_cancle);

        WeChatShareUtils.getInstance(mContext);

        // Computed once when the sheet opens: the app's file directory joined with the value
        // FileUtil.getFileNameFromPath returns for sourcePath. Both share handlers read this same
        // path, so the file is expected to exist there under that name.
        String filePath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE) + FileUtil.getFileNameFromPath(sourcePath);

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel here reports through onConfig with an empty string, not onCancle, the
                // same value a plain confirm sends elsewhere.
                onPopClickListenner.onConfig("");
            }
        });

        txt_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This option writes nothing itself. It tells the user the file is in the
                // package's file directory and closes without notifying the listener.
                SM.toast(mContext, "已保存至本地com.pelnoro.coolbx/file目录");
                dialog.dismiss();
            }
        });

        txt_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                System.out.println("==filePath=====" +  filePath);
                // Scene 0 is passed, the same value dialogShare uses for its WeChat target.
                fun_handleShareFile(mContext,0, filePath,shareTitle);
            }
        });


        txt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareFile(mContext, filePath);
            }
        });
        // ly_root is looked up after the handlers but before initDialog, which needs it to set the
        // sheet width.
        LinearLayout ly_root = (LinearLayout) contentView.findViewById(R.id.ly_root);
        initDialog(mContext, dialog, contentView, ly_root);


    }


    private void shareFile(final Context context, String filePath) {
        //由文件得到uri
        File file = new File(filePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority string must match the provider declared in the manifest.
            // MyUIKit.getContext() is used for this lookup rather than the context parameter.
            uri = FileProvider.getUriForFile(MyUIKit.getContext(), "com.pelnoro.coolbx.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("application/pdf");
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startActivity(Intent.createChooser(shareIntent, "酷报销"));
    }

    /**
     * 调用微信分享接口
     *
     * @param context
     * @param wxSceneTimeline 分享场景
     */
    private void fun_handleShareFile(Context context, int wxSceneTimeline, String filePath,String title) {
        // Same flag write and support check as fun_handleShare, but hands the local file path and
        // title to WeChatShareUtils.shareFile instead of building a link card.
        System.out.println("======urlPath=====" +  filePath);
        SPUtils.put(context,"iswxshare","1");
        if (WeChatShareUtils.weChatShareUtils.isSupportWX()) {

            WeChatShareUtils.weChatShareUtils.shareFile(filePath,title,wxSceneTimeline);
        } else {
            System.out.println("====手机上微信版本不支持分享功能========");
        }
    }

    /**
     * 输入拒绝理由
     *
     * @param mContext
     */
    public void dialogRefuseReason(final Context mContext) {
        // Bottom sheet for entering approval comments. Confirm trims the text; if it is blank, it
        // toasts and keeps the sheet open, otherwise it dismisses and reports the trimmed text
        // through onConfig. Cancel dismisses and calls onCancle.
        final Dialog dialog = new Dialog(mContext);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.anim_bottom_in);
        window.setBackgroundDrawable(new ColorDrawable());
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.bottomview_refuse_reason, null);

        final EditText edt_info = (EditText) contentView.findViewById(R.id.edt_info);
        TextView txt_ok = (TextView) contentView.findViewById(R.id.txt_ok);
        TextView txt_cancle = (TextView) contentView.findViewById(R.id.txt_cancle);

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopClickListenner.onCancle();
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as blank.
                String reason = edt_info.getText().toString().trim();
                if (StringUtil.isBlank(reason)) {
                    SM.toast(mContext, "请输入审批意见");
                } else {
                    dialog.dismiss();
                    onPopClickListenner.onConfig(reason);
                }
            }
        });

        LinearLayout ly_root = (LinearLayout) contentView.findViewById(R.id.ly_root);

        initDialog(mContext, dialog, contentView, ly_root);
        // Runs after initDialog has already shown the sheet and sets the root width to the full
        // screen width again.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) ly_root.getLayoutParams();
        llp.width = ScreenUtil.screenWidth;
        ly_root.setLayoutParams(llp);
    }


    /**
     * 上传图片声明
     *
     * @param context
     */
    public void dialogTakePic(Context context) {
        // Centered notice in the msg_dialog style. Its confirm button is 80% of the screen width
        // and reports onConfig(""). Touches outside the dialog do not close it.
        final Dialog dialog = new Dialog(context, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_take_pic);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);

        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) txt_ok.getLayoutParams();
        // Integer math multiplies before dividing, e.g. 1080 * 8 / 10 = 864; dividing first would
        // yield 0 because 8 / 10 is 0 in int arithmetic.
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        txt_ok.setLayoutParams(ps);

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("");
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    /**
     * 专属邮箱
     *
     * @param mContext
     */
    public void dialogEmailInput(final Context mContext) {
        // Shows the user's dedicated email address from CommonData.userInfoModel with a copy
        // button. Copying keeps the dialog open, confirm reports onConfig("") and cancel calls
        // onCancle.
        final Dialog dialog = new Dialog(mContext, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_email_input);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ly_root);

        TextView txt_email = (TextView) dialog.findViewById(R.id.txt_email);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txt_copy = (TextView) dialog.findViewById(R.id.txt_copy);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);

        txt_email.setText(CommonData.userInfoModel.getEmail());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("请将电子发票发送到专属邮箱中后，点击【导入】按钮导入发票");
        // Offsets are character indexes into the literal. 9 to 13 colours "专属邮箱" and 19 to 21
        // colours "导入", so any edit to the sentence must move these numbers too.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 9, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue)), 19, 21, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txt_title.setText(spannableStringBuilder);


        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) layout.getLayoutParams();
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        layout.setLayoutParams(ps);

        txt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器并写入邮箱
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Uses the plain-text setText of android.content.ClipboardManager. The address is
                // read again from CommonData at tap time, not taken from the TextView.
                cm.setText(CommonData.userInfoModel.getEmail());
                SM.toast(mContext, "复制成功");
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopClickListenner.onConfig("");
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopClickListenner.onCancle();
            }
        });
        dialog.show();

    }


    /**
     * 测试信息提示（可复制内容）
     *
     * @param mContext
     */
    public void dialogTest(final Context mContext, final String info) {
        // Reuses the email dialog layout to show info with a copy button, overriding the heading
        // and description texts. Copy puts info on the clipboard, confirm reports onConfig("") and
        // cancel calls onCancle.
        final Dialog dialog = new Dialog(mContext, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_email_input);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ly_root);

        TextView txt_sum = (TextView) dialog.findViewById(R.id.txt_sum);
        TextView txt_email = (TextView) dialog.findViewById(R.id.txt_email);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txt_copy = (TextView) dialog.findViewById(R.id.txt_copy);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);

        txt_email.setText(info);
        // txt_sum is set only here; dialogEmailInput leaves whatever text the layout defines.
        txt_sum.setText("系统提示");

        txt_title.setText("我是支付宝token");


        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) layout.getLayoutParams();
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        layout.setLayoutParams(ps);

        txt_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器并写入内容
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(info);
                SM.toast(mContext, "复制成功");
            }
        });
        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopClickListenner.onConfig("");
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopClickListenner.onCancle();
            }
        });
        dialog.show();

    }


    /**
     * 输入姓名
     *
     * @param mContext
     */
    public void dialogNamInput(final Context mContext) {
        // Name input prefilled with the current nickname from CommonData.userInfoModel. Confirm
        // rejects blank trimmed text with a toast and keeps the dialog open; otherwise it
        // dismisses and reports the name. Cancel calls onCancle.
        final Dialog dialog = new Dialog(mContext, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_name_input);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ly_root);

        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.edt_name);
        edt_name.setText(CommonData.userInfoModel.getNickname());

        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) layout.getLayoutParams();
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        layout.setLayoutParams(ps);

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edt_name.getText().toString().trim();
                if (StringUtil.isBlank(name)) {
                    SM.toast(mContext, "请输入姓名");
                } else {
                    dialog.dismiss();
                    onPopClickListenner.onConfig(name);
                }
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopClickListenner.onCancle();
            }
        });
        dialog.show();

    }

    /**
     * 输入组织邀请码
     *
     * @param mContext
     */
    public void dialogComCodeInput(final Context mContext) {
        // Reuses the name-input layout with a new title and hint for an organisation invite code.
        // It has the same blank check and callbacks as dialogNamInput, but the field starts empty.
        final Dialog dialog = new Dialog(mContext, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_name_input);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ly_root);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        final EditText edt_name = (EditText) dialog.findViewById(R.id.edt_name);

        txt_title.setText("组织邀请码");
        edt_name.setHint("请输入组织邀请码");
        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) layout.getLayoutParams();
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        layout.setLayoutParams(ps);

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edt_name.getText().toString().trim();
                if (StringUtil.isBlank(name)) {
                    SM.toast(mContext, "请输入邀请码");
                } else {
                    dialog.dismiss();
                    onPopClickListenner.onConfig(name);
                }
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopClickListenner.onCancle();
            }
        });
        dialog.show();

    }


    /**
     * 输入手机号
     *
     * @param mContext
     */
    public void dialogMobileInput(final Context mContext) {
        // Change-mobile dialog. The code button requests a captcha for the typed number, and
        // confirm hands number and code to changeMobileAction. That method closes this dialog and
        // reports the number only if the server accepts. The root is 90% of the screen width
        // instead of the 80% used by the other centered dialogs.
        final Dialog dialog = new Dialog(mContext, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_mobile_input);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ly_root);

        final EditText edt_mobile = (EditText) dialog.findViewById(R.id.edt_name);
        final EditText edt_code = (EditText) dialog.findViewById(R.id.edt_code);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        final TimeButton btn_code = (TimeButton) dialog.findViewById(R.id.btn_code);

        // The number is filled in before the TextWatcher is added, so afterTextChanged does not
        // run for this prefill and btn_code's clickable state is not updated by it.
        edt_mobile.setText(CommonData.userInfoModel.getMobile());

        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) layout.getLayoutParams();
        ps.width = ScreenUtil.screenWidth * 9 / 10;
        layout.setLayoutParams(ps);

        // Countdown length is given in milliseconds: 60000L is 60 seconds.
        btn_code.setTextAfter("重新获取(").setTextBefore("获取验证码").setLenght(60000L);
        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw, untrimmed length: exactly 11 characters enables the button, and
                // any other length disables it.
                if (s.length() == 11) {
                    btn_code.setIs_click(true);
                } else {
                    btn_code.setIs_click(false);
                }
            }
        });
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed number is checked again here, independent of the watcher. A blank
                // field and any trimmed length other than 11 each get their own toast; 10 digits
                // gives "手机号输入有误".
                String mobile = edt_mobile.getText().toString().trim();
                if (StringUtil.isBlank(mobile)) {
                    SM.toast(mContext, "请输入手机号");
                } else if (mobile.length() != 11) {
                    SM.toast(mContext, "手机号输入有误");
                } else {
                    sendCaptchaAction(mContext, mobile);
                }
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = edt_mobile.getText().toString().trim();
                String code = edt_code.getText().toString().trim();
                if (StringUtil.isBlank(mobile)) {
                    SM.toast(mContext, "请输入手机号");
                } else if (StringUtil.isBlank(code)) {
                    SM.toast(mContext, "请输入验证码");
                } else {
                    // The dialog is passed along so the request's callback can dismiss it, and
                    // only after a successful change.
                    changeMobileAction(mContext, dialog, mobile, code);
                }
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onPopClickListenner.onCancle();
            }
        });
        dialog.show();

    }




    /**
     * 通用信息提示（单确定按钮）
     *
     * @param context
     */
    public void dialogWithOK(Context context, String title, String infoString, String okString) {
        // Single-button message whose title, body and button text come from the caller. Outside
        // touches do not close it; the button dismisses and reports onConfig("").
        final Dialog dialog = new Dialog(context, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_with_ok);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txt_info = (TextView) dialog.findViewById(R.id.txt_info);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);

        txt_title.setText(title);
        txt_info.setText(infoString);
        txt_ok.setText(okString);

        // When the body contains "增值税发票", characters 3 to 8 of the body are drawn in black_all.
        // The offsets are fixed rather than taken from where the phrase is found, so the body must
        // be at least 8 characters long or setSpan throws.
        if (infoString.contains("增值税发票")) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(infoString);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_all)), 3, 8, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            txt_info.setText(spannableStringBuilder);
        }

        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) txt_ok.getLayoutParams();
        // Only the button is resized here, not the dialog root.
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        txt_ok.setLayoutParams(ps);

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("");
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }


    /**
     * 通用信息提示（双按钮）
     *
     * @param context
     */
    public void dialogWithOKCancle(Context context, String title, String infoString, String cancleString, String okString) {
        // Two-button message with caller-supplied texts. Both buttons dismiss first; confirm then
        // reports onConfig("") and cancel calls onCancle.
        final Dialog dialog = new Dialog(context, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_with_ok_canccle);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ly_root);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txt_info = (TextView) dialog.findViewById(R.id.txt_info);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);

        txt_title.setText(title);
        txt_info.setText(infoString);
        txt_cancle.setText(cancleString);
        txt_ok.setText(okString);

        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) layout.getLayoutParams();
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        layout.setLayoutParams(ps);

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("");
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onCancle();
            }
        });
        dialog.show();

    }



    /*
  加载dialog布局文件
   */
    public void initDialog(Context context, Dialog dialog, View contentView, LinearLayout ly_root) {
        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) ly_root.getLayoutParams();
        // Shared final step for the bottom sheets. It widens ly_root to the full screen width,
        // whitens the title divider, installs contentView as the window content, allows back-press
        // cancel and shows the dialog. ly_root's layout params are cast to
        // LinearLayout.LayoutParams, so it must sit in a LinearLayout inside contentView.
        ps.width = ScreenUtil.screenWidth;
        ly_root.setLayoutParams(ps);

        // The divider is looked up by the resource name "android:id/titleDivider" at runtime, and
        // the null check skips colouring when no such view is found.
        View dividerPick = dialog.findViewById(dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerPick != null) {
            dividerPick.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Content goes into the window only here, after the caller has wired all handlers, and
        // show follows immediately.
        dialog.getWindow().setContentView(contentView);
        dialog.setCancelable(true);

        dialog.show();
    }


    /**
     * 发送验证码
     */
    public void sendCaptchaAction(final Context mContext, String mobile) {
        // Request body for the captcha: the number plus type "2". A failed request toasts a
        // generic error, code 1 toasts that the code was sent, and any other code shows the
        // server's message. A response that fails to parse lands in the catch and shows the same
        // generic toast.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("type", "2");
        new OkGoHttpUtils().doPost(mContext, Apisite.sendCaptcha, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String json) {
                try {
                    if (!isSuccess) {
                        SM.toast(mContext, "未知错误");
                        return;
                    }
                    CodeRes res = JsonUtil.from(json, CodeRes.class);

                    if (res.getCode() == 1) {
                        SM.toast(mContext, "验证码已发送");

                    } else {
                        SM.toast(mContext, res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SM.toast(mContext, "未知错误");
                }
            }
        });
    }

    /**
     * 修改手机号
     */
    public void changeMobileAction(final Context mContext, final Dialog dialog, final String mobile, final String captcha) {
        // Posts the new number and captcha. On code 1 it shows the server message, closes the
        // dialog passed in and reports the number through onConfig; other codes only toast,
        // leaving the dialog open for another try. isSuccess is not read, and an exception from
        // parsing is only printed.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("captcha", captcha);
        new OkGoHttpUtils().doPost(mContext, Apisite.changeMobile, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String json) {
                try {
                    CommonRes res = JsonUtil.from(json, CommonRes.class);
                    if (res.getCode() == 1) {
                        SM.toast(mContext, res.getMsg());
                        dialog.dismiss();
                        onPopClickListenner.onConfig(mobile);

                    } else {
                        SM.toast(mContext, res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 升级
     *
     * @param mContext
     * @param versionInfo
     */
    public void dialogVersion(final Context mContext, final VersionRes.VersionData versionInfo) {
        // Upgrade prompt that back press cannot dismiss, showing versionInfo's description.
        // Upgrade closes it and opens dialogDownload with the download URL.
        final Dialog dialog = new Dialog(mContext, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_new_version);
        dialog.setCancelable(false);


        LinearLayout ly_root = (LinearLayout) dialog.findViewById(R.id.ly_root);

        TextView txt_version = (TextView) dialog.findViewById(R.id.txt_version);
        TextView txt_info = (TextView) dialog.findViewById(R.id.txt_info);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);

        txt_version.setText("是否开始升级？");
        txt_info.setText(versionInfo.getDescription());

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // When is_force is "1", the cancel button is hidden and upgrade becomes the only way out.
        // equals is called on the returned value, so it must not be null.
        if (versionInfo.getIs_force().equals("1")) {
            txt_cancle.setVisibility(View.GONE);
        }

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialogDownload(mContext,versionInfo.getDownload_url());
            }
        });

        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) ly_root.getLayoutParams();
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        ly_root.setLayoutParams(ps);

        dialog.show();
    }


    /**
     * 下载
     *
     * @param mContext
     */
    public void dialogDownload(final Context mContext, String downloadUrl) {
        // Download dialog that fetches an APK with OkGo into the app's file directory, updates
        // bar, percentage and speed as bytes arrive, and installs on success. It is made
        // non-cancelable right after show, before any callback can run.
        final Dialog dialog = new Dialog(mContext, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_download);
        dialog.show();
        dialog.setCancelable(false);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ly_root);

        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) layout.getLayoutParams();
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        layout.setLayoutParams(ps);
        // The file name is SM.getDate_default() plus ".apk". apk_path joins the same directory and
        // name given to FileCallback, so installApk receives the file just written.
        final String apk_name = SM.getDate_default() + ".apk";
        final String apk_path = StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE) +  apk_name;
        final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.task_pb);
        final TextView txt_progress = (TextView) dialog.findViewById(R.id.txt_progress);
        final TextView txt_speed = (TextView) dialog.findViewById(R.id.txt_speed);
        OkGo.<File>get(downloadUrl)
                .execute(new FileCallback(StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE), apk_name) {  //文件下载时，需要指定下载的文件目录和文件名
                    @Override
                    public void onSuccess(Response<File> response) {
                        // 下载成功
                        dialog.dismiss();
                        System.out.println("====apk_path====" +  apk_path);
                        // Install starts after this dialog is dismissed, so the dialog is not left
                        // behind the installer.
                        SM.installApk(mContext, apk_path);
                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        System.out.println("错误了 ");
                        // The error prompt uses a new MyDialog, so its listener does not replace
                        // this instance's. The listener is set after the prompt is shown, which
                        // works because clicks read it later. Confirm closes the download dialog
                        // and opens this app's details settings page; cancel only closes the
                        // download dialog.
                        MyDialog permissionDialog = new MyDialog();
                        permissionDialog.dialogWithOKCancle(mContext, "系统提示", "内存卡存储权限被禁用或者未开启!\n请在设置中检查是否开启权限！", "取消", "确定");
                        permissionDialog.setOnPopClickListenner(new OnPopClickListenner() {
                            @Override
                            public void onConfig(String id) {
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void onCancle() {
                                dialog.dismiss();
                            }
                        });

                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        long networkSpeed = progress.speed;
                        txt_speed.setText(FileUtil.formatFileSize(networkSpeed) + "/s");
                        // Fraction as a float: 3 MB of 12 MB gives 0.25, so the bar shows 25 of
                        // max 100 and the label "25%". The int cast truncates, so 0.999 shows 99.
                        float precent = progress.currentSize / (float) progress.totalSize;
                        progressBar.setMax(100);
                        progressBar.setProgress((int) (precent * 100));
                        txt_progress.setText((int) (precent * 100) + "%");
                    }
                });


    }


    /**
     * 初次运行
     *
     * @param context
     */
    public void dialogFisrtIn(Context context) {
        // First-run consent dialog whose sentence links the service agreement and privacy policy.
        // Confirm reports onConfig("") and cancel calls onCancle; outside touches do not close it.
        final Dialog dialog = new Dialog(context, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_first_in);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.ly_root);

        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        TextView txt_ok = (TextView) dialog.findViewById(R.id.txt_ok);
        TextView txt_cancle = (TextView) dialog.findViewById(R.id.txt_cancle);

        //根据分辨率设置控件宽高
        LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) layout.getLayoutParams();
        ps.width = ScreenUtil.screenWidth * 8 / 10;
        layout.setLayoutParams(ps);

        //加载超链接，协议名称加粗并改变颜色
        txt_title.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod, set just before, is what lets the TextClick spans receive taps;
        // without it the links draw but do nothing.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款。你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        // Indexes count characters in the literal. 14 to 18 and 21 to 25 bold the two quoted
        // names, and 34 to 40 and 41 to 47 cover 《服务协议》 and 《隐私政策》 including the brackets. Editing
        // the sentence requires recomputing all six ranges.
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 14, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 21, 25, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 34, 40, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), 41, 47, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Click spans cover the same ranges as the colour spans: TextClick(1) for the agreement
        // and TextClick(2) for the privacy policy.
        spannableStringBuilder.setSpan(new TextClick(1, context), 34, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new TextClick(2, context), 41, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_title.setText(spannableStringBuilder);

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onConfig("");
            }
        });

        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onPopClickListenner.onCancle();
            }
        });



        dialog.show();

    }

    /**
     * Clickable span for the consent text that keeps the dialog's context to start HtmlActivity.
     * Type 1 opens Apisite.agreement, and any other value opens Apisite.privacy.
     */
    private class TextClick extends ClickableSpan {
        int type;
        Context mContext;

        public TextClick(int type, Context mContext) {
            this.type = type;
            this.mContext = mContext;
        }

        @Override
        public void onClick(View widget) {
            if (type == 1) {
                HtmlActivity.start(mContext, Apisite.agreement, "用户协议");
            } else {
                HtmlActivity.start(mContext, Apisite.privacy, "隐私政策");
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overriding updateDrawState replaces ClickableSpan's default link styling, so the
            // linked text is painted Color.BLUE with no underline.
            ds.setColor(Color.BLUE);    //设置文字颜色
            ds.setUnderlineText(false);      //去掉下划线
        }
    }



}
