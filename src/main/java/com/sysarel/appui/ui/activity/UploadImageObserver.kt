/*
 * Observer for UploadImageBean values that ignores every change it receives, including null.
 */
package com.sysarel.appui.ui.activity

import androidx.lifecycle.Observer

import com.sysarel.appui.network.entity.UploadImageBean

object UploadImageObserver : Observer<UploadImageBean>{
    override fun onChanged(t: UploadImageBean?) {
    }
}
