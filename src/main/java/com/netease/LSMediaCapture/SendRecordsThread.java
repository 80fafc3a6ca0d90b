/*
 * Uploads log records left from earlier runs, one at a time on a background thread: each record's
 * JSON text becomes the upload parameters and its path the file.
 */
package com.netease.LSMediaCapture;

import com.netease.LSMediaCapture.db.SdkLogRecord;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

final class SendRecordsThread extends Thread {
    final lsLogUtil logUtil;
    final List records;
    SendRecordsThread(lsLogUtil logUtil, String threadName, List records) {
        super(threadName);
        this.logUtil = logUtil;
        this.records = records;
    }

    @Override
    public final void run() {
        try {
            for (Object o : records) {
                SdkLogRecord record = (SdkLogRecord) o;
                // Each record has its own try, so a bad JSON string or a failed upload is printed
                // and the loop moves on.
                try {
                    JSONObject jsonObject = new JSONObject(record.info);
                    File file = new File(record.logPath);
                    // A row whose file is gone is deleted instead of uploaded, so it is not tried
                    // again.
                    if (file.exists()) {
                        logUtil.sendSDKLog(jsonObject, record.logPath, record.id);
                    } else {
                        logUtil.deleteSql(record.id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
