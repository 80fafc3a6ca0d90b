package com.sysarel.appui.app.bean

/**
 * EventBus 事件：message 区分事件类型，data 携带附带的数据
 */
class MessageEvent(val message: String) {
    var data: Any? = null
}
