/*
 * Measures an upload by posting a multipart/form-data body of zero bytes to a URL, with a time
 * limit enforced by a background thread. postData starts a thread that sleeps for the timeout and
 * then clears the shared running flag. It then sets the flag and runs doPost on the calling
 * thread. doPost writes fixed-size packets until the requested total is reached or the flag is
 * cleared, reads the response, and fills an AudioSendThread with success, message and elapsed
 * time. A new call first waits for the previous timeout thread to finish.
 */
package com.netease.neliveplayer.serverCmd;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.netease.neliveplayer.proxy.log.NELog;

public final class PostCommand {

    private static final String newLine = "\r\n";

    /** Will this {@link PostCommand} continue running? */
    private static volatile boolean running;
    /**
     * Kept across calls so the next call can wait for it, and replaced on every call.
     */
    private static Thread timeoutThread;

    /**
     * Blocks the caller until the post completes, times out or fails. Failures inside doPost are
     * reported through the returned object's success and message fields rather than thrown.
     */
    public static AudioSendThread postData(final String urlString, final int timeOutMillis, final int totalSize, final int packetSize) {

        // Waiting here stops an old timer from clearing running in the middle of the new post.
        // Because that timer sleeps its full timeout, a quick second call can block for up to the
        // earlier call's timeOutMillis.
        if (timeoutThread != null && timeoutThread.isAlive()) {
            try {
                timeoutThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        timeoutThread = new Thread("post_timeout_thread") {
            @Override
            public final void run() {
                //        start timeout checker
                SystemClock.sleep(timeOutMillis);

                //        end process
                if (running) {
                    running = false;
                }
            }
        };

        timeoutThread.start();

        //        start postData
        running = true;
        return doPost(urlString, timeOutMillis, totalSize, packetSize);
    }

    /**
     * costTime spans connecting, uploading and reading the response. It is set only when the
     * request reached a response code, so on an exception it keeps its default.
     */
    private static AudioSendThread doPost(String urlString, int timeOutMillis, int totalSize, int packetSize) {
        AudioSendThread thread = new AudioSendThread();
        HttpURLConnection httpURLConnection = null;
        BufferedReader reader = null;
        try {
            long startTime = System.currentTimeMillis();
            URL url = new URL(urlString);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            // These socket timeouts bound the connect and each read on their own. The running flag
            // only stops the write loop and decides whether the result is reported as a timeout.
            httpURLConnection.setConnectTimeout(timeOutMillis);
            httpURLConnection.setReadTimeout(timeOutMillis);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setRequestProperty("connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + "---------------------------7df2ad12508cc");

            // 把空数据包装成文件并上传
            DataOutputStream outputStream = new DataOutputStream(httpURLConnection.getOutputStream());
            StringBuilder strBuf = new StringBuilder();
            // The part headers end with a blank line before the raw payload. The closing delimiter
            // later repeats this delimiter with a trailing "--".
            strBuf.append("-----------------------------7df2ad12508cc").append(newLine);
            strBuf.append("Content-Disposition: form-data; name=\"file1\"; filename=\"test.flv\"").append(newLine);
            strBuf.append("Content-Type:" + "application/octet-stream;charset=utf-8").append(newLine);
            strBuf.append(newLine);

            outputStream.write(strBuf.toString().getBytes());
            // The zero-filled buffer is reused, and every pass writes all of it, so the amount
            // sent rounds up to a multiple of packetSize. For example, totalSize 1000 and
            // packetSize 300 send four packets, 1200 bytes. With packetSize 0 and a positive
            // totalSize, nothing is written and the loop ends only when the timer clears running.
            byte[] bytes = new byte[packetSize];
            long readTotal = 0;
            int readCount = 0;
            while (readTotal < totalSize && running) {
                outputStream.write(bytes, 0, bytes.length);
                readCount += bytes.length;
                readTotal += packetSize;
            }
            outputStream.write(newLine.getBytes());
            // 请求结束标志
            String endData = "-----------------------------7df2ad12508cc--" + newLine;
            outputStream.write(endData.getBytes());
            outputStream.flush();
            outputStream.close();

            // getResponseCode waits for the server's reply, limited by the read timeout set above.
            int httpResponseCode = httpURLConnection.getResponseCode();
            if (httpResponseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String line = null;
                String result = "";
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                NELog.e("CmdPost", "post result: " + result);
                // A 200 reply that arrives after the timer fired still counts as a failure, and
                // readCount reports how many bytes went out before the loop stopped.
                if (running) {
                    thread.success = true;
                } else {
                    thread.success = false;
                    thread.message = "post " + totalSize + " data timeOut has send: " + readCount;
                }
            } else {
                thread.success = false;
                thread.message = "error code: " + httpResponseCode;
            }
            long stopTime = System.currentTimeMillis();
            long costTime = (stopTime - startTime);
            thread.costTime = costTime;
        } catch (Exception e) {
            thread.success = false;
            thread.message = Log.getStackTraceString(e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }

                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return thread;
    }

}
