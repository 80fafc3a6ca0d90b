/*
 * Marker view interface that adds nothing to MvpView, paired with NonePresenter.
 */
package com.sysarel.mvplib.empty;

import com.sysarel.mvplib.MvpView;

public interface NoneMvpView extends MvpView {

}
