package com.sysarel.library.net

import com.sysarel.appui.mvp.BaseBean

/**
 * 旧 MVP 模块对接口外壳的叫法，即 BaseBean
 */
typealias BaseResponse<T> = BaseBean<T>
