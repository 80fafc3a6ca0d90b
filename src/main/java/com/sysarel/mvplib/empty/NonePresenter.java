/*
 * Presenter that adds no behaviour to its base class; its setModel returns a new NoneMvpModel on
 * each call.
 */
package com.sysarel.mvplib.empty;

import com.sysarel.mvplib.BaseMvpPresenter;

public class NonePresenter extends BaseMvpPresenter<NoneMvpView, NoneMvpModel> {
    @Override
    protected NoneMvpModel setModel() {
        return new NoneMvpModel();
    }

}
