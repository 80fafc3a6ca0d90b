/*
 * Presenter base that stores the attached view and builds its model lazily through the subclass's
 * setModel factory.
 */
package com.sysarel.mvplib;

/**
 * 持有视图与数据层的 Presenter；数据层由子类的 setModel 创建一次
 */
public abstract class BaseMvpPresenter<V extends MvpView, M extends MvpModel> implements MvpPresenter<V> {

    private V view;
    private M model;

    protected abstract M setModel();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // After this, getView returns null, so callers must null-check before updating the UI.
        view = null;
    }

    public V getView() {
        return view;
    }

    public M getModel() {
        // Created on first access. If setModel returns null, it is called again on the next
        // access.
        if (model == null) {
            model = setModel();
        }
        return model;
    }
}
