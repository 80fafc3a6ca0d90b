/*
 * Subclasses BaseViewModel without adding any state or behavior of its own.
 */
package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.base.BaseViewModel

class NoViewModel : BaseViewModel() {


}
