package com.netease.nim.zhenyu.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息：阅后即焚
 */
public class SnapChatAttachment implements MsgAttachment {
}
