/*
 * Finishes logging on a background thread: uploads the current log file with its record id, then
 * closes and clears lsLogUtil's database helper.
 */
package com.netease.LSMediaCapture;

final class ExitLogThread extends Thread {
    final lsLogUtil logUtil;

    ExitLogThread(lsLogUtil util, String threadName) {
        super(threadName);
        logUtil = util;
    }

    @Override
    public final void run() {
        String pushUrl = logUtil.jsonObject.optString("url");
        // optString yields an empty string only when no url entry was ever stored.
        if (!"".equals(pushUrl)) {
            logUtil.sendSDKLog(logUtil.jsonObject, logUtil.mCurrentFileName, logUtil.mCurrentSqlId);
        }
        if (logUtil.mDbHelper != null) {
            logUtil.mDbHelper.close();
            logUtil.mDbHelper = null;
        }
    }
}
