package com.sysarel.appui.network.entity

/**
 * 一项系统配置的值，tag 是请求时的配置 id
 */
class ConfigBean {
    var data: Any? = null
    var tag: String = ""
}
