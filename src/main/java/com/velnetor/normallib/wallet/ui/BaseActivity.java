/*
 * Gives wallet screens one start-up sequence in onCreate. It first reads the stored customer id
 * and token from PreferenceCache, so every init method can already use userId and thirdToken. It
 * then sets the subclass's layout and calls initView, initListener and initData in that order,
 * handing initData the intent's extras, which are null when the intent carries none. Views must be
 * found in initView, because the two later steps use them.
 */
package com.velnetor.normallib.wallet.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sysarel.library.utils.PreferenceCache;
import com.velnetor.normallib.base.view.TitleBar;

/**
 * 钱包界面的基类：设布局，再依次 initView、initListener、initData；userId 与 thirdToken 为登录用户的 id 与令牌
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected TitleBar titleBar;
    protected Context context;
    protected String userId;
    protected String thirdToken;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    protected abstract void initData(Bundle bundle);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        userId = PreferenceCache.getCustomerId();
        thirdToken = PreferenceCache.getToken();
        setContentView(getLayoutId());
        initView();
        initListener();
        initData(getIntent().getExtras());
    }
}
