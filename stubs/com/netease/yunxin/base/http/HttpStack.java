// Stand-in for the NetEase base library's HTTP helper (com.netease.yunxin.base.http), written from NetDetector:
// a POST with HttpURLConnection; null when no answer comes.
package com.netease.yunxin.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class HttpStack {
    public static class HttpStackResponse {
        public int code;
        public String result;
    }

    public static HttpStackResponse doPost(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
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
