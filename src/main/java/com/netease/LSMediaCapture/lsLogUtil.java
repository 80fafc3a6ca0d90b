/*
 * Writes the SDK's log lines into a native log file and keeps a small database of log files
 * waiting to be uploaded. initLogFile must run first: it sets the level, creates a timestamped
 * file under external storage, writes a device-info header, and starts a thread that uploads
 * records left from earlier runs. The shared jsonObject collects device fields and the push url;
 * setPushUrl and changeLogLevel store it as a database row when upload is on. unInit either hands
 * the final upload and database close to ExitLogThread or closes the database directly. Every
 * level method filters by ordinal and funnels into printLog.
 */
package com.netease.LSMediaCapture;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.netease.LSMediaCapture.db.LogDbHelper;
import com.netease.LSMediaCapture.db.SdkLogRecord;
import com.netease.LSMediaCapture.util.sys.AndroidDeviceUtil;
import com.netease.LSMediaCapture.http.GslbEndpoints;
import com.netease.LSMediaCapture.http.LogUploader;
import com.netease.vcloud.video.AbstractLog;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class lsLogUtil implements AbstractLog.VcloudLog {
    public enum LogLevel {
        ERROR,
        WARN,
        INFO,
        DEBUG,
        DETAIL
    }

    /**
     * Controls logcat mirroring for the overridden methods; the i and e overloads that take a
     * print flag ignore it and follow that flag instead.
     */
    public static boolean debug;
    private static final String TAG = "NeteaseLiveStream";

    /**
     * Native level values are single bits, 1 through 16; setNativeLogLevel passes exactly one of
     * them, never a combination.
     */
    private int NATIVE_LOG_ERROR = 1 << 0;
    private int NATIVE_LOG_WARNING = 1 << 1;
    private int NATIVE_LOG_INFO = 1 << 2;
    private int NATIVE_LOG_DEBUG = 1 << 3;
    private int NATIVE_LOG_DETAIL = 1 << 4;

    private Context mContext;

    /**
     * The file-name format has one-second resolution, so two initLogFile calls within the same
     * second produce the same name and the second finds the file already present.
     */
    private DateFormat formatter_file_name = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);
    private DateFormat formatter_log = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    //log
    private LogLevel mLogLevel = LogLevel.WARN;
    /**
     * Path of the current run's log file; ExitLogThread also reads it for the final upload.
     */
    String mCurrentFileName;
    LogDbHelper mDbHelper;
    /**
     * Row id of the current run's upload record, or -1 when none is stored; sendSDKLog skips the
     * row delete for -1.
     */
    int mCurrentSqlId = -1;
    private boolean mUpload;
    /**
     * Holds the upload parameters: device fields from collectDeviceInfo plus the push url;
     * sendSDKLog sends every key as a form field.
     */
    JSONObject jsonObject = new JSONObject();

    /**
     * Holder-class idiom: the instance is created when InstanceHolder is first initialized, which
     * the JVM does once and thread-safely.
     */
    public static lsLogUtil instance() {
        return InstanceHolder.instance;
    }

    private lsLogUtil() {

    }

    /**
     * Must run before any database use, because getDbHelper opens the database with the context
     * stored here.
     */
    public void initLogFile(Context context, LogLevel logLevel, boolean isUpload) {
        if (logLevel != null) {
            mLogLevel = logLevel;
        }
        mUpload = isUpload;
        mContext = context;

        String timestamp = formatter_file_name.format(new Date());
        // Dots in the package name become directory levels, so com.example.app logs under
        // /Netease/livelog/com/example/app/ on external storage.
        String savePath = Environment.getExternalStorageDirectory().getPath() + "/Netease/livelog/" + context.getPackageName().replace(".", "/") + "/";

        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        String fileName_push = "log_android_push_" + timestamp + ".log";
        mCurrentFileName = savePath + fileName_push;
        try {
            File logFile = new File(mCurrentFileName);
            // Native file setup and the device header happen only for a newly created file; if it
            // already exists, neither SetLogLevel nor collectDeviceInfo runs on this call.
            if (!logFile.exists()) {
                if (logFile.createNewFile()) {
                    setNativeLogLevel(mLogLevel, mCurrentFileName);
                    lsMediaNative.writeLog(collectDeviceInfo(context));
                }
            }
            // A placeholder url makes ExitLogThread's non-empty check pass even if setPushUrl is
            // never called.
            jsonObject.put("url", "no_push_url");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Records are selected on the calling thread; only the uploads run on the new thread.
        upLoadPreLog();
    }

    public void changeLogLevel(LogLevel logLevel, boolean isUpload) {
        if (logLevel != null && mLogLevel != logLevel) {
            // The warning is written before mLogLevel changes, so it is filtered by the old level.
            w(TAG, "changeLogLevel from " + mLogLevel + " to " + logLevel);
            mLogLevel = logLevel;
            setNativeLogLevel(logLevel, null);
        }
        // Turning upload on stores the current jsonObject as a new row; turning it off removes the
        // current row and resets the id to -1.
        if (isUpload != mUpload) {
            if (isUpload) {
                insertSql(jsonObject, mCurrentFileName);
            } else {
                deleteSql(mCurrentSqlId);
                mCurrentSqlId = -1;
            }
        }
        mUpload = isUpload;

    }

    private void setNativeLogLevel(LogLevel logLevel, String fileName) {
        int log_level = NATIVE_LOG_WARNING;

        switch (logLevel) {
            case ERROR:
                log_level = NATIVE_LOG_ERROR;
                break;
            case WARN:
                log_level = NATIVE_LOG_WARNING;
                break;
            case INFO:
                log_level = NATIVE_LOG_INFO;
                break;
            case DEBUG:
                log_level = NATIVE_LOG_DEBUG;
                break;
            case DETAIL:
                log_level = NATIVE_LOG_DETAIL;
                break;
            default:
                break;
        }

        // changeLogLevel passes null to get the level-only native call; initLogFile passes the
        // file path so the native side logs into that file.
        if (fileName == null) {
            lsMediaNative.changeLogLevel(log_level);
        } else {
            lsMediaNative.SetLogLevel(log_level, fileName);
        }
    }

    /**
     * Each call with upload on inserts a new row rather than updating one; insertSql's trimming
     * keeps the table small.
     */
    public void setPushUrl(String pushUrl) {
        try {
            jsonObject.put("url", pushUrl);
            if (mUpload) {
                insertSql(jsonObject, mCurrentFileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void upLoadPreLog() {
        List<SdkLogRecord> records = selectSql();
        new SendRecordsThread(this, "sendSDKLogThread", records).start();
    }

    public void unInit() {
        // With upload on, both the final upload and the database close happen on ExitLogThread,
        // and this method returns before either finishes.
        if (mUpload) {
            new ExitLogThread(this, "sendSDKLogThread")
                    .start();
            return;
        }
        if (mDbHelper != null) {
            mDbHelper.close();
            mDbHelper = null;
        }
    }

    private LogDbHelper getDbHelper() {
        // Opens lazily, and opens again after unInit has cleared mDbHelper.
        if (mDbHelper == null) {
            mDbHelper = new LogDbHelper();
            mDbHelper.open(mContext);
        }
        return mDbHelper;
    }

    private List<SdkLogRecord> selectSql() {
        return getDbHelper().selectAll();
    }

    private int getLastSqlId() {
        return getDbHelper().lastId();
    }

    private void insertSql(JSONObject jsonObject, String filePath) {
        SdkLogRecord record = new SdkLogRecord();
        record.info = jsonObject.toString();
        record.logPath = filePath;
        record.status = 0;
        // create_time exists only if collectDeviceInfo ran for this file; otherwise optString
        // gives an empty string.
        record.createTime = jsonObject.optString("create_time");
        LogDbHelper helper = getDbHelper();
        // If the database could not be opened nothing is inserted, yet mCurrentSqlId is still set
        // from lastId below.
        if (helper.database != null) {
            Cursor cursor = null;
            try {
                cursor = helper.database.rawQuery("SELECT id FROM upload_log ORDER BY id DESC", null);
                // Keeps the four newest ids before inserting, so at most five rows remain
                // afterwards. Example: ids 1 to 6 read as 6,5,4,3,2,1; position 3 holds id 3, so
                // ids 1 and 2 are deleted, and the insert adds a fifth row.
                if (cursor.getCount() > 4) {
                    cursor.moveToPosition(3);
                    int last_id = cursor.getInt(0);
                    helper.database.delete("upload_log", "id < ?", new String[]{String.valueOf(last_id)});
                }
                helper.database.execSQL("INSERT INTO upload_log(sdkInfo,sdkLog,status,createTime) VALUES(?,?,?,?)", new Object[]{
                        record.info, record.logPath, record.status, record.createTime});
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        mCurrentSqlId = getLastSqlId();
    }

    final void deleteSql(int id) {
        LogDbHelper helper = getDbHelper();
        if (helper.database != null) {
            helper.database.delete("upload_log", "id = ?", new String[]{String.valueOf(id)});
        }
    }

    final void sendSDKLog(JSONObject pushInfoObj, String path, int id) {
        boolean needRetry = false;
        String url = GslbEndpoints.logUrl;
        Map<String, String> params = new HashMap<String, String>();
        // Every jsonObject key becomes a form parameter, and the log file is attached under the
        // part name sdkLog.
        Iterator keys = pushInfoObj.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            params.put(key, pushInfoObj.opt(key).toString());
        }
        Map<String, String> files = new HashMap<String, String>();
        files.put("sdkLog", path);
        LogUploader uploader = new LogUploader(url, params, files);
        boolean success = uploader.send();

        // retry is consulted only when the first send succeeded or left failed items; otherwise
        // needRetry stays false and nothing is deleted.
        needRetry = uploader.failedItems.size() > 0;
        if (success || needRetry) {
            needRetry = uploader.retry(needRetry, success);
        }

        // When the final flag is true, the local file is deleted and, for an id other than -1, its
        // row too; the log line below goes through this class into the current log file.
        if (needRetry) {
            File file = new File(path);
            if (file.exists()) {
                boolean is_delete = file.delete();
                lsLogUtil.instance().i(TAG, "delete log file: " + is_delete + "  " + path);
            }
            if (id != -1) {
                deleteSql(id);
            }
        }
    }

    /**
     * Fills jsonObject and builds the text header in one pass; an exception stops both at that
     * point, and the partial text is still returned.
     */
    private String collectDeviceInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            jsonObject.put("type", 0);
            jsonObject.put("platform", 0);
            AndroidDeviceUtil deviceInfo = new AndroidDeviceUtil(context);
            sb.append("create_time = " + formatter_log.format(new Date()) + "\n");
            jsonObject.put("create_time", System.currentTimeMillis());
            sb.append("vendor = " + Build.MANUFACTURER + "\n");
            jsonObject.put("manufacturer", Build.MODEL);
            sb.append("model = " + Build.MODEL + "\n");
            sb.append("cpuABI = " + Build.CPU_ABI + "\n");
            sb.append("osVersion = " + Build.VERSION.RELEASE + "\n");
            String deviceId = deviceInfo.getDeviceID();
            sb.append("device_id = " + deviceId + "\n");
            jsonObject.put("device_id", deviceId);
            String net_work_type = deviceInfo.getNetWorkType();
            sb.append("network = " + net_work_type + "\n");
            jsonObject.put("network", net_work_type);
            String operator = deviceInfo.getOperators();
            sb.append("isp = " + operator + "\n");
            // An operator that is null or the literal text null is left out of the JSON but still
            // written to the header.
            if (operator != null && !"null".equals(operator)) {
                jsonObject.put("isp", operator);
            }
            sb.append("sdk_version = v2.1.0\n");
            jsonObject.put("sdk_version", "v2.1.0-and");
            // The CR LF ends the header with a blank line before the first log entry.
            sb.append("\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static final class InstanceHolder {
        public static lsLogUtil instance = new lsLogUtil();
    }

    @Override
    public void v(String tag, String msg) {
        // Levels compare by ordinal, ERROR 0 through DETAIL 4: a message is written when the
        // current level's ordinal is at least its own. With WARN (1), e and w reach the file,
        // while i, d and v do not.
        if (mLogLevel.ordinal() >= LogLevel.DETAIL.ordinal()) {
            printLog(msg, "detail", null, tag);
        }
        if (debug) {
            Log.v("NeteaseLiveStream_" + tag, msg);
        }
    }

    /**
     * Wraps the message in dashes in both outputs; logcat output depends on print, not on debug.
     */
    public void i(String tag, String msg, boolean print) {
        if (mLogLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            printLog("------------ " + msg + " ------------", "info", null, tag);
        }
        if (print) {
            Log.i("NeteaseLiveStream_" + tag, "------------ " + msg + " ------------");
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.INFO.ordinal()) {
            printLog(msg, "info", null, tag);
        }
        if (debug) {
            Log.i("NeteaseLiveStream_" + tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.DEBUG.ordinal()) {
            printLog(msg, "debug", null, tag);
        }
        if (debug) {
            Log.d("NeteaseLiveStream_" + tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.WARN.ordinal()) {
            printLog(msg, "warning", null, tag);
        }
        if (debug) {
            Log.w("NeteaseLiveStream_" + tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (mLogLevel.ordinal() >= LogLevel.WARN.ordinal()) {
            printLog(msg, "warning", tr, tag);
        }
        if (debug) {
            Log.w("NeteaseLiveStream_" + tag, msg, tr);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, "error", null, tag);
        }
        if (debug) {
            Log.e("NeteaseLiveStream_" + tag, msg);
        }
    }

    public void e(String tag, String msg, boolean print) {
        // Same file filter as the other e methods, but logcat output follows the print flag
        // instead of debug.
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, "error", null, tag);
        }

        if (print) {
            Log.e("NeteaseLiveStream_" + tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (mLogLevel.ordinal() >= LogLevel.ERROR.ordinal()) {
            printLog(msg, "error", tr, tag);
        }
        if (debug) {
            Log.e("NeteaseLiveStream_" + tag, msg, tr);
        }
    }

    /**
     * 写日志
     */
    private synchronized void printLog(final String para, final String type, final Throwable tr, String tag) {
        // Being synchronized serialises use of the shared SimpleDateFormat, which is not
        // thread-safe, and the native writes. When external storage is not mounted, the line is
        // dropped and only a notice goes to standard output.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            System.out.println("writeLogToFile not ready");
        } else {
            // Combines the type, a millisecond timestamp, the calling thread's id, the tag and the
            // message, e.g. "[warning] <time> 12/Camera: msg".
            String message = "[" + type + "] " + formatter_log.format(new Date()) + " " + Thread.currentThread().getId() + "/" + tag + ": " + para + '\n';
            if (tr != null) {
                message = message + Log.getStackTraceString(tr) + '\n';
            }
            lsMediaNative.writeLog(message);
        }
    }
}
