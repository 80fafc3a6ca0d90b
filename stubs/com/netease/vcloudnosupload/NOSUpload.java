// Stand-in for the NetEase VOD upload SDK (com.netease.vcloudnosupload), written from PublishUploadActivity's
// calls. The cloud upload service is the app's server here: fileUploadInit asks it (vod/nos/init, with the VOD
// account and token of Config) for the upload token, bucket and object name; putFileByHttp posts the file to
// vod/nos/upload on a worker thread, reports progress while sending, and hands the server's callback answer
// (e.g. {"ret":{"vid":...}}) to onSuccess on the main thread. The server address is the app's setting
// (system property zhenyu.baseUrl, else ZHENYU_BASE_URL).
package com.netease.vcloudnosupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.cloud.nos.android.core.CallRet;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NOSUpload {
    private static NOSUpload instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> contexts = new HashMap<>();
    private Config config = new Config();
    private AcceleratorConfig acceConfig = new AcceleratorConfig();

    public static class Config {
        public String appKey;
        public String accid;
        public String token;
    }

    /** A running upload; join() waits until it has ended. */
    public static class UploadExecutor {
        private final Thread thread;
        private volatile boolean canceled;

        UploadExecutor(Thread thread) {
            this.thread = thread;
        }

        public void join() throws InterruptedException {
            thread.join();
        }

        public void cancel() {
            canceled = true;
        }
    }

    public static synchronized NOSUpload getInstace(Context context) {
        if (instance == null) instance = new NOSUpload();
        return instance;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setAcceConfig(AcceleratorConfig config) {
        this.acceConfig = config;
    }

    public synchronized String getUploadContext(File file) {
        return file == null ? null : contexts.get(file.getAbsolutePath());
    }

    public synchronized void setUploadContext(File file, String uploadContext) {
        if (file != null) contexts.put(file.getAbsolutePath(), uploadContext);
    }

    /** Asks the server for the token, bucket and object name of a new upload (on a worker thread). */
    public void fileUploadInit(final String originFileName, String userFileName, long typeId, String presetId,
                               final String callbackUrl, String description, long watermarkId, String userDefInfo,
                               final NOSUploadHandler.UploadInitCallback callback) {
        new Thread(() -> {
            try {
                String form = "accid=" + enc(config.accid) + "&token=" + enc(config.token) + "&appKey=" + enc(config.appKey)
                        + "&originFileName=" + enc(originFileName) + "&presetId=" + enc(presetId)
                        + "&callbackUrl=" + enc(callbackUrl);
                HttpURLConnection c = open("vod/nos/init");
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = c.getOutputStream()) {
                    os.write(form.getBytes(StandardCharsets.UTF_8));
                }
                JSONObject res = new JSONObject(read(c));
                if (res.optInt("code", 1) != 0) {
                    callback.onFail(res.optInt("code", 1), res.optString("msg"));
                    return;
                }
                JSONObject data = res.getJSONObject("data");
                callback.onSuccess(data.getString("token"), data.getString("bucket"), data.getString("object"));
            } catch (Exception e) {
                callback.onFail(-1, String.valueOf(e));
            }
        }).start();
    }

    /** Posts the file to the server; the result comes on the main thread. */
    public UploadExecutor putFileByHttp(final File file, String uploadContext, final String bucket, final String object,
                                        final String token, final NOSUploadHandler.UploadCallback callback) {
        final UploadExecutor[] self = new UploadExecutor[1];
        Thread t = new Thread(() -> {
            CallRet ret;
            try {
                String ctx = uploadContext != null ? uploadContext : UUID.randomUUID().toString();
                callback.onUploadContextCreate(base() + "vod/nos/upload", ctx);
                ret = send(file, bucket, object, token, ctx, callback, self[0]);
            } catch (Exception e) {
                ret = new CallRet(-1, null, e);
            }
            final CallRet done = ret;
            main.post(() -> {
                if (self[0].canceled) callback.onCanceled(done);
                else if (done.getException() == null && done.getHttpCode() == 200 && isAnswer(done.getCallbackRetMsg())) callback.onSuccess(done);
                else callback.onFailure(done);
            });
        });
        self[0] = new UploadExecutor(t);
        t.start();
        return self[0];
    }

    private CallRet send(File file, String bucket, String object, String token, String ctx,
                         NOSUploadHandler.UploadCallback callback, UploadExecutor executor) throws Exception {
        String boundary = "----nos" + UUID.randomUUID();
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(head);
        field(h, boundary, "bucket", bucket);
        field(h, boundary, "object", object);
        field(h, boundary, "x-nos-token", token);
        field(h, boundary, "context", ctx);
        h.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        long total = file.length();
        HttpURLConnection c = open("vod/nos/upload");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setFixedLengthStreamingMode(head.size() + total + tail.length);
        try (OutputStream os = c.getOutputStream(); InputStream in = new FileInputStream(file)) {
            os.write(head.toByteArray());
            byte[] buf = new byte[acceConfig.chunkSize];
            long sent = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                if (executor != null && executor.canceled) return new CallRet(-1, null, null);
                os.write(buf, 0, n);
                sent += n;
                callback.onProcess(sent, total);
            }
            os.write(tail);
        }
        int code = c.getResponseCode();
        return new CallRet(code, read(c), null);
    }

    /** The callback's answer, not the server's error envelope ({"code":1,"msg":...}). */
    private static boolean isAnswer(String body) {
        try {
            JSONObject o = new JSONObject(body);
            return !o.has("code") || o.optInt("code", 1) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static void field(DataOutputStream out, String boundary, String name, String value) throws Exception {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n"
                + (value == null ? "" : value) + "\r\n").getBytes(StandardCharsets.UTF_8));
    }

    private HttpURLConnection open(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
        c.setConnectTimeout(acceConfig.connectionTimeout);
        c.setReadTimeout(acceConfig.soTimeout);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception {
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        in.close();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String base() {
        String url = System.getProperty("zhenyu.baseUrl");
        if (url == null) url = System.getenv("ZHENYU_BASE_URL");
        if (url == null) url = "http://localhost:8080/";
        return url.endsWith("/") ? url : url + "/";
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }
}
