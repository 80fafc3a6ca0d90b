// Stand-in for the streaming SDK's HTTP runner (com.netease.LSMediaCapture.http.HttpTask), written from
// GslbManager: sends one HttpRequest with a JSON body and hands the reply or the error to its listener.
package com.netease.LSMediaCapture.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTask implements Runnable {
    private final HttpRequest request;

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setRequestMethod(request.method);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            if (request.body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                request.listener.onError("http " + code);
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            request.listener.onResponse(buf.toString("UTF-8"));
        } catch (Exception e) {
            request.listener.onError(e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
