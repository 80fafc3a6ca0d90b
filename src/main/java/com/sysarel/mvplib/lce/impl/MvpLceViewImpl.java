/*
 * Switches one of three views to visible. The three are found by fixed ids in a root layout, and
 * any that are missing are ignored. An optional ILceAnimator takes over every switch when set.
 */
package com.sysarel.mvplib.lce.impl;

import android.view.View;

import com.sysarel.mvplib.R;
import com.sysarel.mvplib.lce.ILceAnimator;
import com.sysarel.mvplib.lce.MvpLceView;

/**
 * 在内容、加载中、出错三个视图之间切换；视图按 id 从根布局查找，缺少的跳过
 */
public class MvpLceViewImpl<D> implements MvpLceView<D> {

    /**
     * Each of these may be null when the layout lacks the matching id.
     */
    private View contentView;
    private View loadingView;
    private View errorView;
    private ILceAnimator animator;

    /**
     * Can be called again for a new layout, which replaces all three references.
     */
    public void initView(View root) {
        contentView = root.findViewById(R.id.contentView);
        loadingView = root.findViewById(R.id.loadingView);
        errorView = root.findViewById(R.id.errorView);
    }

    /**
     * Must be called after initView. Otherwise errorView is null and the listener is dropped.
     */
    public void setOnClickErrorListener(View.OnClickListener listener) {
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
    }

    public void setAnimator(ILceAnimator animator) {
        this.animator = animator;
    }

    private void show(View visible) {
        // Each present view is visible only if it is the target, so showing a missing view hides
        // the others.
        for (View v : new View[]{contentView, loadingView, errorView}) {
            if (v != null) {
                v.setVisibility(v == visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        if (pullToRefresh) {
            // For pull-to-refresh, the current view is left as it is.
            return;
        }
        if (animator != null) {
            animator.showLoadingView(contentView, loadingView, errorView);
        } else {
            show(loadingView);
        }
    }

    @Override
    public void showContent(boolean pullToRefresh) {
        if (animator != null) {
            // The flag is ignored here; content is shown in every case.
            animator.showContentView(contentView, loadingView, errorView);
        } else {
            show(contentView);
        }
    }

    @Override
    public void showError(boolean pullToRefresh) {
        if (animator != null) {
            animator.showErrorView(contentView, loadingView, errorView);
        } else {
            show(errorView);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Only switches to the loading state.
        showLoading(pullToRefresh);
    }

    @Override
    public void bindData(D data, boolean pullToRefresh) {
        // The data is not used here; only the content view is shown.
        showContent(pullToRefresh);
    }
}
