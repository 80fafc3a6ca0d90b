package com.netease.nim.zhenyu.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息：贴图
 */
public class StickerAttachment implements MsgAttachment {
}
