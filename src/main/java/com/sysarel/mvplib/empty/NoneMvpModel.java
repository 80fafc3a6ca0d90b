/*
 * Empty model implementation with no members, returned by NonePresenter.
 */
package com.sysarel.mvplib.empty;

import com.sysarel.mvplib.MvpModel;

public class NoneMvpModel implements MvpModel {

}
