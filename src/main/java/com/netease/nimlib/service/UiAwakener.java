/*
 * Decides when to send awake signals to the UI process, given an int tag, and whether to kill the
 * current process instead. Sending is skipped when awakening is disabled, deferred during the
 * first 5 seconds of uptime while the main process is live, and gated by the rate limiter. Each
 * sent request's tag is queued. Once 5 minutes have passed since the first recorded request, a
 * full, non-decreasing queue leads to a self-kill if server permission is granted. reset()
 * restarts that window.
 */
package com.netease.nimlib.service;

import android.content.Context;
import android.os.Build;

import com.netease.nimlib.SdkRuntime;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.push.PushProcess;
import com.netease.nimlib.server.ServerPermission;
import com.netease.nimlib.util.AndroidVersion;
import com.netease.nimlib.util.BoundedQueue;
import com.netease.nimlib.util.RateLimiter;
import com.netease.nimlib.sdk.util.NIMUtil;

import java.util.List;

public final class UiAwakener {

    // 当前的起始时间戳
    private long windowStartMillis = 0L;

    // 是否已经检查过UI的启动情况
    private boolean uiStartChecked = false;

    // 唤醒UI到连接Push进程的频率限制，间隔2秒
    private RateLimiter rateLimiter = new RateLimiter(2 * 1000L);

    // 最近的唤醒请求记录
    private BoundedQueue<Integer> awakeRecords = new BoundedQueue<>(30);

    /**
     * Called repeatedly with a tag; all state lives in this instance's fields.
     */
    public final void awakeUi(Context context, int what) {
        if (SdkRuntime.getOptions().disableAwake) {
            return;
        }

        // 进程启动5秒内，若UI进程存活则暂不唤醒
        if (!uiStartChecked) {
            // Uptime alone can settle the check. Once the flag is true, it is never cleared, not
            // even by reset().
            uiStartChecked = SdkRuntime.getProcessUptime() > 5000L;
            if (!uiStartChecked) {
                if (NIMUtil.isMainProcessLive(context)) {
                    NimLog.info("first awake UI should try after process start " + 5000L + "ms");
                    return;
                }
                // The main process is not live, so there is no need to wait out the 5 seconds.
                uiStartChecked = true;
                NimLog.info("fast awake UI, as UI process is not running!");
            }
        }

        // 唤醒UIService
        if (rateLimiter.isReady()) {
            // Fixed once per window and cleared only by reset(), so the 5-minute timer counts from
            // the first recorded request.
            if (windowStartMillis == 0) {
                // 第一个请求, 记录当前的起始时间戳
                windowStartMillis = System.currentTimeMillis();
            }
            awakeRecords.add(what);
            boolean killSelf = false;

            // 超过5分钟后，若记录数 >= 30 且待处理数据持续不减，杀进程
            if (System.currentTimeMillis() - windowStartMillis >= 5 * 60 * 1000L) {
                List<Integer> records = awakeRecords.toList();
                if (records.size() >= 30) {
                    // Starting from 0 means a negative first tag counts as a drop. For example,
                    // 3,3,5 passes, but 5,4 fails.
                    int last = 0;
                    boolean ascending = true;
                    for (Integer val : records) {
                        if (val < last) {
                            ascending = false;
                            break;
                        }
                        last = val;
                    }

                    if (ascending) {
                        if (!ServerPermission.getInstance().isGranted()) {
                            NimLog.error("unable to kill self, as server is not granted");
                        } else {
                            killSelf = true;
                        }
                    }
                }
            }

            if (killSelf) {
                NimLog.error("IPC has broken, push process unable to awake UI, kill self!!!");
                // Returns before markDone(), so the rate limiter is not updated on this path.
                PushProcess.killSelf(context.getApplicationContext());
                return;
            }

            NimLog.debug("awake UI to bind Push process, pending data... " + what);

            // Android 8.0以下同时通过广播唤醒
            if (!AndroidVersion.isAtLeast(Build.VERSION_CODES.O)) {
                ResponseReceiver.awake(context);
            }
            ResponseService.awake(context);

            // Reached only after an awake was sent.
            rateLimiter.markDone();
        }
    }

    /**
     * Empties the queue by polling until its size is 0.
     */
    public final void reset() {
        windowStartMillis = 0L;
        BoundedQueue<Integer> records = awakeRecords;
        while (records.size() != 0) {
            records.poll();
        }
    }

}
