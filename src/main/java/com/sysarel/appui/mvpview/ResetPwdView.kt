/*
 * Declares no members of its own and only inherits from MvpNetView.
 */
package com.sysarel.appui.mvpview

import com.sysarel.mvplib.MvpNetView

interface ResetPwdView : MvpNetView {
}
