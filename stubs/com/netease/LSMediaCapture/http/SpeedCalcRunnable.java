// Stand-in for the streaming SDK's speed test run (com.netease.LSMediaCapture.http.SpeedCalcRunnable), written from
// SpeedCalcThread.startCalc: measures each configured target with the thread's strategy until stopped, sorts the
// results and hands them to the thread's listener.
package com.netease.LSMediaCapture.http;

import java.util.ArrayList;
import java.util.List;

final class SpeedCalcRunnable implements Runnable {
    final SpeedCalcThread owner;
    final String url;

    SpeedCalcRunnable(SpeedCalcThread owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        owner.running = true;
        List<SpeedCalcThread.SpeedCalcParams> configs = owner.source != null ? owner.source.getConfigs() : owner.configs;
        if (configs == null) {
            SpeedCalcThread.SpeedCalcParams params = new SpeedCalcThread.SpeedCalcParams();
            params.url = url;
            configs = new ArrayList<SpeedCalcThread.SpeedCalcParams>();
            configs.add(params);
        }
        for (SpeedCalcThread.SpeedCalcParams params : configs) {
            if (!owner.running || owner.strategy == null) {
                break;
            }
            owner.strategy.setConfig(params);
            owner.strategy.calc();
        }
        SpeedCalcThread.sortResults(owner);
        owner.running = false;
        if (owner.listener != null) {
            owner.listener.onResult(owner.results);
        }
    }
}
