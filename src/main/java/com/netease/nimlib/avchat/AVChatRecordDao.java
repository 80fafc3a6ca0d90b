/*
 * Stores call records in the avchat table, keyed in practice by channel id. saveRecord looks up
 * any row for the record's channel, inserts a new row when there is none, or else reuses that
 * row's record_id so the replace overwrites it; toContentValues builds the row and loadRecord
 * rebuilds a record from the stored JSON.
 */
package com.netease.nimlib.avchat;

import android.content.ContentValues;
import android.database.Cursor;

import com.netease.nimlib.database.DatabaseManager;

/**
 * 音视频通话记录数据库操作
 */
public final class AVChatRecordDao {
    public static void saveRecord(AVChatRecord record) {
        long existRecordId = 0;
        // A channel id of 0 or less skips the lookup, so such records always get a new row.
        if (record.getChannelId() > 0) {
            String sql = "SELECT record_id FROM avchat where channel_id='" + record.getChannelId() + "'";
            Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    existRecordId = cursor.getLong(0);
                }
                cursor.close();
            }
        }
        if (existRecordId == 0) {
            long id = DatabaseManager.getInstance().getDatabase().insert("avchat", null, toContentValues(record));
            record.setRecordId(id);
        } else {
            // Setting the id first makes toContentValues include record_id, so replace overwrites
            // the existing row instead of adding another.
            record.setRecordId(existRecordId);
            DatabaseManager.getInstance().getDatabase().replace("avchat", null, toContentValues(record));
        }
    }

    private static ContentValues toContentValues(AVChatRecord record) {
        ContentValues values = new ContentValues();
        if (record.getRecordId() > 0) {
            values.put("record_id", record.getRecordId());
        }
        values.put("channel_id", record.getChannelId());
        values.put("status", record.getState().getValue());
        // Outgoing calls are stored as 0 and incoming as 1.
        values.put("direction", record.isOutgoing() ? 0 : 1);
        // The whole record goes in as JSON; status and direction are also kept as separate
        // columns.
        values.put("record", record.toJson(false));
        return values;
    }

    /**
     * Returns null when the cursor is null or has no row; only the first matching row is read.
     */
    public static AVChatRecord loadRecord(long channelId) {
        String sql = "SELECT record_id, record FROM avchat where channel_id='" + channelId + "'";
        Cursor cursor = DatabaseManager.getInstance().getDatabase().rawQuery(sql);
        AVChatRecord record = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                record = AVChatRecord.fromJson(cursor.getString(1));
                record.setRecordId(cursor.getLong(0));
            }
            cursor.close();
        }
        return record;
    }
}
