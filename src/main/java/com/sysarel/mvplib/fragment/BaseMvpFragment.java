/*
 * Base fragment that inflates its layout once, reuses the same root view whenever the fragment's
 * view is recreated, and runs subclass setup only one time. onCreateView inflates initLayoutId()
 * only on the first call and detaches the cached view from any earlier parent. onViewCreated then
 * calls initContentView followed by initData while isInit is still false. Later recreations
 * therefore keep the existing views and data instead of rebuilding them.
 */
package com.sysarel.mvplib.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysarel.mvplib.MvpPresenter;
import com.sysarel.mvplib.MvpView;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends MvpFragment<V, P> {

    private View viewContent;
    private boolean isInit;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup viewGroup,
                             @Nullable Bundle bundle) {
        if (viewContent == null) {
            viewContent = inflater.inflate(initLayoutId(), viewGroup, false);
        }
        // A cached view still attached to an earlier container must be detached first, because a
        // view can have only one parent and adding it again would throw.
        ViewGroup parent = (ViewGroup) viewContent.getParent();
        if (parent != null) {
            parent.removeView(viewContent);
        }
        return viewContent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInit) {
            isInit = true;
            initContentView(view);
            initData(savedInstanceState);
        }
    }


    /**
     * 初始化布局
     *
     * @return layoutId
     */
    public abstract int initLayoutId();


    /**
     * 初始化View
     *
     * @param view 根布局
     */
    public abstract void initContentView(View view);


    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    public abstract void initData(Bundle savedInstanceState);

}
