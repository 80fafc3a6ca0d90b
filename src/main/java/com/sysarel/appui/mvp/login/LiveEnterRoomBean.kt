/*
 * Channel, room, chat room and stream pull/push addresses for a live room.
 */
package com.sysarel.appui.mvp.login

data class LiveEnterRoomBean(
    val channelId: String,
    val roomId: String,
    val chatRoomId: String,
    val rtmpPullUrl: String,
    val hlsPullUrl: String,
    val pushUrl: String
)
