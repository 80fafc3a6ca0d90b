/*
 * Implements the empty Presenter interface and adds no members of its own.
 */
package com.sysarel.appui.contract

class WxLoginPresenter : WxLoginContract.Presenter
