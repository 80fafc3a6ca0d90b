/*
 * Activity base that adds content, loading and error switching by delegating to an MvpLceViewImpl.
 * The delegate is rebound whenever the content view changes. The show, load and bind methods must
 * be called only after a layout is set, because lceViewImpl is created in onContentChanged.
 */
package com.sysarel.mvplib.activity;

import android.view.View;

import com.sysarel.mvplib.MvpPresenter;
import com.sysarel.mvplib.MvpView;
import com.sysarel.mvplib.lce.MvpLceView;
import com.sysarel.mvplib.lce.impl.MvpLceViewImpl;

/**
 * 带内容、加载中、出错三态的 MVP Activity：每次 setContentView 后把 MvpLceViewImpl 绑到新布局，
 * 所以 initView 与 initData 里已可调用 loadData / bindData
 */
public abstract class MvpLceActivity<D, V extends MvpView,
        P extends MvpPresenter<V>> extends MvpActivity<V, P> implements MvpLceView<D> {

    private MvpLceViewImpl<D> lceViewImpl;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (lceViewImpl == null) {
            // Created once. Later layout changes reuse the same instance but point it at the new
            // views.
            lceViewImpl = new MvpLceViewImpl<>();
        }
        // The error listener is set again below because the newly found error view may be a
        // different object.
        lceViewImpl.initView(findViewById(android.R.id.content));
        lceViewImpl.setOnClickErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes error-view clicks to an overridable hook.
                onErrorClick();
            }
        });
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        lceViewImpl.showLoading(pullToRefresh);
    }

    @Override
    public void showContent(boolean pullToRefresh) {
        lceViewImpl.showContent(pullToRefresh);
    }

    @Override
    public void showError(boolean pullToRefresh) {
        lceViewImpl.showError(pullToRefresh);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The delegate only shows the loading state. Fetching the data is left to the subclass.
        lceViewImpl.loadData(pullToRefresh);
    }

    @Override
    public void bindData(D data, boolean pullToRefresh) {
        // The delegate only switches to content. Displaying the data is the subclass's job.
        lceViewImpl.bindData(data, pullToRefresh);
    }

    /**
     * 错误页面被点击
     */
    public void onErrorClick() {
        // Passes false so that the full loading view replaces the error view.
        loadData(false);
    }
}
