/*
 * A shared title-bar listener whose onClicked ignores every click.
 */
package com.sysarel.appui.ui.fragment

import android.view.View
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

internal object TitleBarListener : CommonTitleBar.OnTitleBarListener {
    override fun onClicked(v: View?, action: Int, extra: String?) {
    }

}
