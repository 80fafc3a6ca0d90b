package com.sysarel.appui.model.bean

import com.sysarel.appui.mvp.BaseBean

/**
 * 版本检查的回答：不套外壳，code、msg 直接在顶层
 */
class AppVersionBean : BaseBean<Any?>()
