/*
 * Shows the first step of adding a bank card through the base class's start-up order: the layout
 * is set, initView finds the title bar, initListener wires its back arrow to this activity, and
 * initData sets the title.
 */
package com.velnetor.normallib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velnetor.normallib.base.view.TitleBar;

/**
 * 添加银行卡的第一步（标题栏与返回）
 */
public class AddCardFirstActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddCardFirstActivity.class));
    }

    @Override
    public int getLayoutId() {
        return com.velnetor.normallib.R.layout.jrmf_w_activity_add_card_first;
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(com.velnetor.normallib.R.id.titleBar);
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("添加银行卡");
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is given this listener in the shown code, so any click that arrives
        // here closes the screen.
        finish();
    }
}
