package com.netease.nim.zhenyu.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息：合并转发的聊天记录
 */
public class MultiRetweetAttachment implements MsgAttachment {
}
