/*
 * Empty MvpModel implementation with no members of its own.
 */
package com.sysarel.appui.model

import com.sysarel.mvplib.MvpModel

class ShopCarModel : MvpModel {
}
