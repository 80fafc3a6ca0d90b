/*
 * Pairs an optional ImageView with a BaseBean response.
 */
package com.sysarel.appui.ui.fragment

import android.widget.ImageView
import com.sysarel.appui.mvp.BaseBean

class BiologyPowerBean(val iv: ImageView?, val bean: BaseBean<Any>)
