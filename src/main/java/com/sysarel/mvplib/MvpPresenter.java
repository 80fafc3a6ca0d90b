/*
 * Contract for attaching a view to a presenter and detaching it again.
 */
package com.sysarel.mvplib;

/**
 * Presenter 与视图的绑定与解绑
 */
public interface MvpPresenter<V extends MvpView> {

    void attachView(V view);

    void detachView();
}
