/*
 * Turns call records into chat messages and tells listeners about them, finding each message by
 * using the record's channel id as the message uuid. saveRecordMessage writes the record through
 * AVChatRecordDao, then creates or updates its message; updateRecordMessage fills in the duration
 * and re-notifies; handleMissedRecord updates the unread or read state for a missed call. All
 * three share the static notifiedChannels list, and markChannelNotified both tests and records a
 * channel id, so only the first of the two notifying methods to reach a channel sends its
 * notifications.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.SessionState;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.msg.MessageBuilder;
import com.netease.nimlib.msg.MessageDao;
import com.netease.nimlib.msg.MessageHelper;
import com.netease.nimlib.msg.MessageImpl;
import com.netease.nimlib.msg.ReadAckHelper;
import com.netease.nimlib.msg.RecentContactImpl;
import com.netease.nimlib.notifier.MessageNotifier;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * 音视频消息通知帮助类
 */
public final class AVChatMessageHelper {
    /**
     * Channel ids already reported to listeners; it is static and the shown code only ever adds to
     * it.
     */
    private static ArrayList<Long> notifiedChannels = new ArrayList<>();

    public static void handleMissedRecord(AVChatRecord record) {
        if (record == null) {
            return;
        }
        // The message uuid is the channel id as text, so channel 12345 maps to uuid "12345".
        MessageImpl message = (MessageImpl) MessageDao.queryMessageByUuid(String.valueOf(record.getChannelId()));
        if (message == null || record.getState() != AVChatRecordState.Missed) {
            return;
        }

        // When the user is not viewing this session, the recent contact gets one more unread only
        // if needCountUnread allows it; when the session is open, a read ack up to the message
        // time is sent and stored instead, but only if the sessionReadAck option is on.
        if (!message.getSessionId().equals(SessionState.getActiveSessionId())) {
            MessageNotifier.notifyRecentContact(
                    MessageHelper.updateRecentContact(message, MessageHelper.needCountUnread(message, true) ? 1 : 0));
        } else {
            final long time = message.getTime();
            if (NimCore.getOptions().sessionReadAck) {
                ReadAckHelper.sendSessionReadAck(message.getSessionId(), message.getSessionType(), time);
                ReadAckHelper.updateReadTime(message.getSessionId(), message.getSessionType(), time);
            }
        }
    }

    public static void saveRecordMessage(AVChatRecord record, boolean statNotify) {
        // The record is stored first, even when it will not become a message.
        AVChatRecordDao.saveRecord(record);
        if (!record.shouldSaveAsMessage()) {
            return;
        }

        MessageImpl msg = (MessageImpl) MessageDao.queryMessageByUuid(String.valueOf(record.getChannelId()));
        boolean added = true;

        List<MessageImpl> notifyMessages = new ArrayList<>(1);
        // A new message is built from the record's message info; if checkMessages rejects it,
        // nothing is saved or notified.
        if (msg == null) {
            msg = MessageBuilder.createMessage(record.getMsgInfo());
            if (msg == null) {
                Logger.error("AVChatHelper", "Record to message is null. [" + record.toJson(false) + "]");
                return;
            }
            notifyMessages.add(msg);
            added = MessageHelper.checkMessages(notifyMessages);
            if (!added) {
                return;
            }
            MessageDao.saveMessage(msg);
        } else {
            notifyMessages.add(msg);
            added = MessageHelper.checkMessages(notifyMessages);
            // For an existing message the stored attachment text is dropped and the record itself
            // becomes the attachment; the update runs even when checkMessages rejects it, but the
            // notification below is then skipped.
            msg.setAttachStr(null);
            msg.setAttachment(record);
            MessageDao.updateMessage(msg);
        }

        if (!added) {
            return;
        }

        RecentContactImpl model = MessageHelper.toRecentContact(msg);
        // statNotify false skips markChannelNotified entirely, so the channel stays unmarked and a
        // later updateRecordMessage can still notify.
        if (statNotify && !markChannelNotified(record.getChannelId())) {
            notifiedChannels.add(record.getChannelId());
            MessageNotifier.notifyRecentContact(model);
            MessageNotifier.notifyMessages(notifyMessages);
        }
    }

    /**
     * Returns early once the channel has been reported; otherwise this call marks it, so
     * saveRecordMessage will not notify for it afterwards.
     */
    public static void updateRecordMessage(AVChatRecord record) {
        MessageImpl msg = (MessageImpl) MessageDao.queryMessageByUuid(String.valueOf(record.getChannelId()));
        if (msg == null) {
            return;
        }

        if (markChannelNotified(record.getChannelId())) {
            return;
        }

        MsgAttachment attachment = msg.getAttachment();
        // The duration is copied only when the record has a positive one and the stored attachment
        // has none: stored 0 with record 42 saves 42, while stored 30 is kept.
        if (attachment instanceof AVChatRecord && record.getDuration() > 0) {
            AVChatRecord attachRecord = (AVChatRecord) attachment;
            if (attachRecord.getDuration() <= 0) {
                attachRecord.setDuration(record.getDuration());
                MessageDao.updateMessage(msg);
            }
        }

        // The recent contact is read back from storage rather than built from the message.
        MessageNotifier.notifyRecentContact(MessageDao.queryRecentContact(msg.getSessionId(), msg.getSessionType()));

        List<MessageImpl> notifyMessages = new ArrayList<>(1);
        notifyMessages.add(msg);
        MessageNotifier.notifyMessages(notifyMessages);
    }

    /**
     * 设置通道消息已上报标志
     *
     * @param channelId 通道ID
     * @return true=已设置过，false=未设置过
     */
    private static boolean markChannelNotified(long channelId) {
        for (Long id : notifiedChannels) {
            // Each Long in the list is unboxed and compared by value with channelId.
            if (id == channelId) {
                return true;
            }
        }
        notifiedChannels.add(channelId);
        return false;
    }
}
