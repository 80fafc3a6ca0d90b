/*
 * Shows a verification outcome from a numeric score passed in the launching Intent and reports it
 * back to the caller. A score of 80 or more sets isSuccess, and that one flag drives the icon, the
 * button text, the tip text and the returned result. Releases of the back key are swallowed, so
 * the button is the way out.
 */
package com.sysarel.appui.model.verified;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.zhenyu.R;
import com.sysarel.appui.base.BaseVMActivity;
import com.sysarel.appui.ui.viewmodel.MineViewModel;

@SuppressLint("Registered")
public class VerificationActivity extends BaseVMActivity<MineViewModel> {
    private ImageView hintIv;
    private Button retry;
    private TextView verificationTip;
    private boolean isSuccess;

    @Override
    public void initView(Bundle savedInstanceState) {
        // If the "score" extra is missing, parseDouble receives null and throws
        // NullPointerException, and non-numeric text throws NumberFormatException. For example,
        // "79.5" counts as a failure and "80" as a success.
        double score = Double.parseDouble(getIntent().getStringExtra("score"));
        hintIv = findViewById(R.id.hintIv);
        if (score >= 80) {
            isSuccess=true;
            hintIv.setImageResource(R.mipmap.verificationsuccess);
        } else {
            isSuccess=false;
            hintIv.setImageResource(R.mipmap.verificationfail);
        }
        retry = findViewById(R.id.retry);
        if(isSuccess){
            retry.setText("认证完成");
        }else{
            retry.setText("重新认证");

        }
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                if(isSuccess){
                    intent.putExtra("result",0);//认证成功
                }else {
                    intent.putExtra("result",1);//认证失败
                }
                // -1 is Activity.RESULT_OK for both outcomes, so callers must read the "result"
                // extra to tell success (0) from failure (1).
                setResult(-1,intent);
                finish();
            }
        });
        verificationTip = findViewById(R.id.verificationTip);
        if(isSuccess){
            verificationTip.setText("认证成功");
        }else {
            verificationTip.setText("认证失败");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){//屏蔽返回键
            return true;
        }else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.verification;
    }

    @Override
    protected void initData() {

    }
}
