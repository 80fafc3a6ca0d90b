/*
 * Stateless singleton Observer whose onChanged has an empty body, so attaching it changes no state
 * or view.
 */
package com.sysarel.appui.ui.activity

import androidx.lifecycle.Observer

import com.sysarel.appui.network.entity.UploadImageBean

// Upload results are ignored
internal object SettingActivityInitDataObserver : Observer<UploadImageBean> {
    override fun onChanged(it: UploadImageBean) {
    }
}
