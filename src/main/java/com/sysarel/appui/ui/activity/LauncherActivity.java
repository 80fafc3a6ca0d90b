/*
 * Runs the startup gate in a fixed order: initData checks four runtime permissions and, if any is
 * missing, asks for them through a confirm dialog, closing the screen on refusal. Once permissions
 * are settled, goMain reads the stored agreement flag and either shows the agreement dialog or,
 * after a short delay, opens login or the main screen depending on whether a token is saved.
 * Confirming the agreement stores flag 1 and calls goMain again, so the second pass takes the
 * delayed routing branch. The agreement text gets two clickable spans that open the full service
 * or privacy text.
 */
package com.sysarel.appui.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.netease.nim.zhenyu.R;
import com.sysarel.appui.base.BaseVMActivity;
import com.sysarel.appui.ui.viewmodel.NoViewModel;
import com.sysarel.appui.ui.widget.dialog.MessageDialog;
import com.sysarel.library.utils.IntentUtils;
import com.sysarel.library.utils.PreferenceCache;
import com.tbruyelle.rxpermissions2.RxPermissions;

// Startup screen: checks permissions, shows the user agreement on first launch,
// then moves on to login or the main screen.
public class LauncherActivity extends BaseVMActivity<NoViewModel> {
    /**
     * Created lazily in initData; the permission dialog's confirm callback uses it, so initData
     * must run before that callback fires.
     */
    private RxPermissions rxPermissions = null;
    // 协议弹窗的正文（含两个链接标题）、服务协议与隐私政策全文
    private final String agreement = "欢迎使用臻域！在使用前，请您仔细阅读《服务协议》和《隐私政策》。"
            + "我们会按照其中的约定收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意上述协议。";
    /**
     * Full text handed to TextActivity when the first link in the agreement is tapped.
     */
    private final String fwxy = "服务协议\n\n"
            + "一、本协议是您与本平台之间关于使用本软件及相关服务的约定。\n"
            + "二、您应按注册页面的提示如实填写信息，并妥善保管账号与密码。\n"
            + "三、您不得利用本服务从事违法违规活动。\n"
            + "四、本平台可依法更新本协议，更新后继续使用即视为同意。";
    /**
     * Full text handed to TextActivity when the second link in the agreement is tapped.
     */
    private final String yszc = "隐私政策\n\n"
            + "一、我们仅收集实现功能所必需的信息，如手机号、设备信息与位置信息。\n"
            + "二、未经您的同意，我们不会向第三方提供您的个人信息，法律法规另有规定的除外。\n"
            + "三、我们采取合理的安全措施保护您的信息。\n"
            + "四、您可以在设置中查看、更正您的个人信息。";


    @Override
    public int getLayoutResId() {
        return R.layout.activity_launcher;
    }


    @Override
    protected void initData() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        setStatusBarDarkFont(false);
        // Checks the same four permissions requested below; if all are already granted, the dialog
        // is skipped and routing starts at once.
        if(!checkPermissions( LauncherActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE})){ //判断权限
            new MessageDialog.Builder(LauncherActivity.this)
                    .setTitle("提示")
                    .setMessage("本应用需要您授予存储和定位权限？")
                    .setCancel("取消")
                    .setConfirm("确认")
                    .setListener(new MessageDialog.OnListener() {
                        @SuppressLint("CheckResult")
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // The subscriber receives a single boolean that is true only when
                            // every requested permission is granted, so partial consent ends the
                            // activity.
                            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE).subscribe(aBoolean -> {
                                if (aBoolean) {
                                    goMain();
                                } else {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            LauncherActivity.this.finish();
                        }
                    })
                    .show();
        }else {
            goMain();
        }
    }

    private void goMain() {
        // Only flag value 1 counts as accepted; any other stored value shows the agreement dialog
        // first.
        if (PreferenceCache.getAgreementFlag() == 1) {
            // Waits 2000 ms so the launch layout stays visible before navigating; the Handler
            // posts to the looper of the thread running goMain.
            new Handler().postDelayed(() -> {
                // An empty or missing token means no saved session, so the user goes to login
                // instead of the main screen.
                if (TextUtils.isEmpty(PreferenceCache.getToken())) {
                    Intent intent = new Intent(LauncherActivity.this, LoginActivity.class);
                    intent.putExtra("type",1);
                    IntentUtils.startActivity(intent);
                } else {
                    IntentUtils.startActivity(MainActivity.class);
                }
                // Finishing after the start keeps this screen out of the back stack.
                finish();
            }, 2000);
        } else {
            showAgreementDialog();
        }
    }


    /**
     * Treats any result other than the denied code as granted.
     */
    private static boolean checkPermission(Context context, String permission){
        return ContextCompat.checkSelfPermission(context, permission) != -1;  //PackageManager.PERMISSION_DENIED
    }


    /**
     * Returns at the first missing permission; an empty array yields true.
     */
    public boolean checkPermissions(Context context, String[] permissions) {
        for(String permission : permissions){ //循环判断是否授权全部权限
            if(!checkPermission(context,permission)){ //判断如果有一个false，即返回false
                return false;
            }
        }
        return true;
    }


    private void showAgreementDialog() {
        Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_agreement, null, false);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = contentView.findViewById(R.id.tv_confirm);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(addClickablePart(agreement), TextView.BufferType.SPANNABLE);
        // Declining the agreement closes the app's entry screen without saving the flag, so the
        // dialog returns on the next launch.
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        tvConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            // Saving the flag before calling goMain is what lets goMain take the routing branch
            // instead of reopening this dialog.
            PreferenceCache.putAgreementFlag(1);
            goMain();
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside taps cannot dismiss the dialog, leaving the two buttons as the
        // only exits.
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Finds each bracketed title with indexOf, shifted by the builder's initial content length so
     * the offsets line up with str once appended; str must contain both titles.
     */
    private SpannableStringBuilder addClickablePart(String str) {
        SpannableString spanStr = new SpannableString("");
        SpannableStringBuilder msp = new SpannableStringBuilder(spanStr);
        //设置用户协议
        int start = str.indexOf("《服务协议》") + spanStr.length();
        //设置隐私政策
        int start2 = str.indexOf("《隐私政策》") + spanStr.length();
        msp.append(str);
        // The span runs from start to start + 6, which is the length of the bracketed title
        // including its brackets.
        msp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TextActivity.Companion.start(LauncherActivity.this, fwxy, "示例平台服务协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Opaque blue with the underline removed marks the title as a link.
                ds.setColor(0xff0000ff);
                ds.setUnderlineText(false);
            }
        }, start, start + 6, 0);
        msp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TextActivity.Companion.start(LauncherActivity.this, yszc, "隐私权政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff0000ff);
                ds.setUnderlineText(false);
            }
        }, start2, start2 + 6, 0);
        return msp;
    }

    /**
     * Left empty because all startup work happens in initData.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

    }
}
