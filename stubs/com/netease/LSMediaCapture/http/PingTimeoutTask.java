// Stand-in for the streaming SDK's ping timeout (com.netease.LSMediaCapture.http.PingTimeoutTask), written from
// SpeedCalcThread.PingStrategy, which schedules it 5 s after starting ping: it ends a ping still running.
package com.netease.LSMediaCapture.http;

import java.util.TimerTask;

final class PingTimeoutTask extends TimerTask {
    final SpeedCalcThread.PingStrategy strategy;

    PingTimeoutTask(SpeedCalcThread.PingStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public void run() {
        strategy.running = false;
        if (strategy.pingProcess != null) {
            strategy.pingProcess.destroy();
        }
    }
}
