// Stand-in for the streaming SDK's log upload row (com.netease.LSMediaCapture.db), written from lsLogUtil
// and SendRecordsThread: one row of the upload_log table.
package com.netease.LSMediaCapture.db;

public class SdkLogRecord {
    public int id;
    public String info;
    public String logPath;
    public int status;
    public String createTime;
}
