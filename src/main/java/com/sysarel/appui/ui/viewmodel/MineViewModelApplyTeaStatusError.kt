package com.sysarel.appui.ui.viewmodel

import com.sysarel.appui.network.error.ResponseThrowable

// ----------------请求失败----------------
val applyTeaStatusError = { it: ResponseThrowable ->

}
