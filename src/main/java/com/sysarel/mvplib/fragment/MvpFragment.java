/*
 * Fragment base that creates its presenter in onCreate, attaches itself as the view, and detaches
 * in onDestroy.
 */
package com.sysarel.mvplib.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sysarel.mvplib.MvpPresenter;
import com.sysarel.mvplib.MvpView;

/**
 * 创建 Presenter 并在 Fragment 的生命周期内把自己绑定为它的视图
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment implements MvpView {

    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the presenter exists before any views do. A null presenter
        // is allowed and skips attach and detach.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Override
    public void onDestroy() {
        // Detach happens in onDestroy, not onDestroyView, so the presenter stays attached while
        // the fragment's views are torn down and rebuilt.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
