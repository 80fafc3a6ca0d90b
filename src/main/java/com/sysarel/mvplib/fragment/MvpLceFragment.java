/*
 * Fragment that meets the loading-content-error view contract by forwarding every call to an
 * MvpLceViewImpl delegate. The delegate is created on the first onViewCreated and re-bound to each
 * new root view. Its error-click hook goes to onErrorClick, which by default reloads with
 * pullToRefresh false.
 */
package com.sysarel.mvplib.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysarel.mvplib.MvpPresenter;
import com.sysarel.mvplib.MvpView;
import com.sysarel.mvplib.lce.ILceAnimator;
import com.sysarel.mvplib.lce.MvpLceView;
import com.sysarel.mvplib.lce.impl.MvpLceViewImpl;

public abstract class MvpLceFragment<D, V extends MvpView,
        P extends MvpPresenter<V>> extends MvpFragment<V, P> implements MvpLceView<D> {

    private MvpLceViewImpl<D> lceViewImpl;

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delegate is kept across view recreations, and only initLceView runs again so that it
        // points at the new views.
        if (lceViewImpl == null) {
            lceViewImpl = new MvpLceViewImpl<>();
        }
        initLceView(view);
    }


    private void initLceView(View view) {
        lceViewImpl.initView(view);
        lceViewImpl.setOnClickErrorListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onErrorClick();
            }
        });
    }


    /**
     * Uses the delegate, so call this only after onViewCreated; before that the field is still
     * null.
     */
    public void setLceAnimator(ILceAnimator animator) {
        lceViewImpl.setAnimator(animator);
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
        lceViewImpl.loadData(pullToRefresh);
    }

    @Override
    public void bindData(D data, boolean pullToRefresh) {
        lceViewImpl.bindData(data, pullToRefresh);
    }

    /**
     * 错误页面被点击
     */
    public void onErrorClick() {
        // Tapping the error view retries as a normal load rather than a pull-to-refresh; override
        // to change this.
        loadData(false);
    }
}
