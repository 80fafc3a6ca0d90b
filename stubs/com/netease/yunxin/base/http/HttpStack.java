// Stand-in for the NetEase base library's HTTP helper (com.netease.yunxin.base.http), written from NetDetector and
// NRtcImpl: a POST with HttpURLConnection (headers, body and timeout as given); null when no answer comes.
package com.netease.yunxin.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpStack {
    public static class HttpStackResponse {
        public int code;
        public String result;
    }

    public static HttpStackResponse doPost(String url) {
        return doPost(url, null, null, 10000);
    }

    public static HttpStackResponse doPost(String url, Map<String, String> headers, byte[] body, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            HttpStackResponse response = new HttpStackResponse();
            response.code = conn.getResponseCode();
            if (response.code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                    response.result = out.toString("UTF-8");
                }
            }
            return response;
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
