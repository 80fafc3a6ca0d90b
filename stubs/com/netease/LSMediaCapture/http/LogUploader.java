// Stand-in for the streaming SDK's log uploader (com.netease.LSMediaCapture.http.LogUploader), written from
// lsLogUtil.sendSDKLog: posts the fields and files as multipart/form-data to the given address (GslbEndpoints,
// i.e. the backend stand-in); failedItems names the files that could not be read.
package com.netease.LSMediaCapture.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogUploader {
    private static final String BOUNDARY = "----LSMediaLogBoundary";
    private final String url;
    private final Map<String, String> params;
    private final Map<String, String> files;
    public final List<String> failedItems = new ArrayList<String>();

    public LogUploader(String url, Map<String, String> params, Map<String, String> files) {
        this.url = url;
        this.params = params;
        this.files = files;
    }

    /** 发送一次；服务器答 200 时为 true */
    public boolean send() {
        failedItems.clear();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (Map.Entry<String, String> e : params.entrySet()) {
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
            }
            for (Map.Entry<String, String> e : files.entrySet()) {
                File file = new File(e.getValue());
                if (!file.canRead()) {
                    failedItems.add(e.getKey());
                    continue;
                }
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: text/plain\r\n\r\n").getBytes("UTF-8"));
                FileInputStream in = new FileInputStream(file);
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    out.write(b, 0, n);
                }
                in.close();
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** 有失败项时再发一次；返回最终是否已发出 */
    public boolean retry(boolean hasFailed, boolean sent) {
        if (hasFailed) {
            return send() && failedItems.isEmpty();
        }
        return sent;
    }
}
