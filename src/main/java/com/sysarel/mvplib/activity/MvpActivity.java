/*
 * Activity base that registers itself with ActivityStackManager, creates and attaches its
 * presenter, then sets the layout and runs initView and initData. On destroy it detaches the
 * presenter and unregisters, so the stack holds only live activities.
 */
package com.sysarel.mvplib.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.sysarel.mvplib.MvpPresenter;
import com.sysarel.mvplib.MvpView;
import com.sysarel.mvplib.utils.ActivityStackManager;

/**
 * MVP 的 Activity：创建 Presenter、设置布局，再依次调用 initView 与 initData
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity implements MvpView {

    private P presenter;

    public abstract P createPresenter();

    public abstract int initLayoutId(@Nullable Bundle savedInstanceState);

    public abstract void initView(@Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else, so getTopActivity includes this activity even while it
        // is setting up.
        ActivityStackManager.getInstance().onActivityCreated(this);
        presenter = createPresenter();
        if (presenter != null) {
            // The unchecked cast assumes the subclass implements V. The presenter is attached
            // before the layout is set, so initView and initData can already use it.
            presenter.attachView((V) this);
        }
        // setContentView triggers onContentChanged, which subclasses such as MvpLceActivity use
        // for their own setup before initView runs.
        setContentView(initLayoutId(savedInstanceState));
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * 内容区让出状态栏的高度
     */
    public void setStatusBarHeightPadding() {
        // Looks up the framework's status bar dimension by name. If it is not found, the top
        // padding becomes 0.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        View content = findViewById(android.R.id.content);
        // Only the top padding is replaced; the left, right and bottom paddings are kept.
        content.setPadding(content.getPaddingLeft(), height, content.getPaddingRight(), content.getPaddingBottom());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // After detaching, the presenter sees a null view and can no longer reach this
            // activity.
            presenter.detachView();
        }
        ActivityStackManager.getInstance().onActivityDestroyed(this);
    }
}
