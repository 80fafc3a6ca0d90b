/*
 * Fragment base with the same cached root view as BaseMvpFragment, built on the LCE fragment and
 * remembering whether the latest load was a pull-to-refresh. The root is inflated once and
 * detached from old parents. onViewCreated lets the superclass wire the loading, content and error
 * views, then runs initContentView and initData only the first time.
 */
package com.sysarel.mvplib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysarel.mvplib.MvpPresenter;
import com.sysarel.mvplib.lce.MvpLceView;

public abstract class BaseMvpLceFragment<D, V extends MvpLceView<D>, P extends MvpPresenter<V>>
        extends MvpLceFragment<D, V, P> {

    private View viewContent;


    private boolean isInit;
    private boolean isPullToRefresh;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup viewGroup,
                             @Nullable Bundle savedInstanceState) {
        if (viewContent == null) {
            viewContent = inflater.inflate(initLayoutId(), viewGroup, false);
        }
        ViewGroup parent = (ViewGroup) viewContent.getParent();
        if (parent != null) {
            parent.removeView(viewContent);
        }
        return viewContent;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit) {
            initContentView(viewContent);
            isInit = true;
            initData(savedInstanceState);
        }
    }

    public boolean isPullToRefresh() {
        return isPullToRefresh;
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        super.loadData(pullToRefresh);
        // Recorded after the delegate has started loading, so isPullToRefresh reports the mode of
        // the most recent loadData call, e.g. true after loadData(true) until the next call.
        isPullToRefresh = pullToRefresh;
    }


    public abstract int initLayoutId();

    public abstract void initContentView(View view);

    public abstract void initData(@Nullable Bundle savedInstanceState);


}
