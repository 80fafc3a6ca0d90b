// Stand-in for the NetEase player SDK's key fetcher (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.decrypt;

import android.os.Handler;
import android.os.Looper;

import com.netease.neliveplayer.proxy.log.NELog;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class KeyFetcher {
    private volatile boolean cancelled;

    /** Posts the request to the configured key service; the answer is the key (code 0), or the HTTP code. */
    public void fetch(final DecryptKeyRequest request, final KeyCallback callback) {
        final DecryptionKeyConfig config = DecryptionKeyHolder.config;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                byte[] key = null;
                if (config != null && config.requestEnabled) {
                    try {
                        JSONObject body = new JSONObject();
                        body.put("accid", request.accid).put("appKey", request.appKey)
                                .put("token", request.token).put("transferToken", request.transferToken);
                        HttpURLConnection c = (HttpURLConnection) new URL(config.url).openConnection();
                        c.setRequestMethod("POST");
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/json");
                        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                        code = c.getResponseCode();
                        if (code == 200) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            InputStream in = c.getInputStream();
                            byte[] buf = new byte[1024];
                            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                            key = out.toByteArray();
                            code = 0;
                        }
                        c.disconnect();
                    } catch (Exception e) {
                        NELog.warn("KeyFetcher", "key request failed: " + e);
                    }
                }
                final int result = code;
                final byte[] data = key;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) callback.onKeyResult(result, data);
                    }
                });
            }
        }, "key_fetch").start();
    }

    public void cancel() {
        cancelled = true;
    }
}
