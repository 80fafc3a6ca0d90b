// Stand-in for the NetEase player SDK's task executor (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static class Config {
        public int threads = 2;
    }

    private final ExecutorService executor;

    public TaskExecutor(String name, Config config) {
        executor = Executors.newFixedThreadPool(config.threads, r -> new Thread(r, name));
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
