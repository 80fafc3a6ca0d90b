// Stand-in for the NetEase player SDK's server command thread (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.serverCmd;

import java.net.HttpURLConnection;
import java.net.URL;

public class CmdThread extends Thread {
    private final CmdManager manager;
    private final CmdInfo[] cmds;
    private final CmdManager.CmdListener listener;

    public CmdThread(CmdManager manager, String name, CmdInfo[] cmds, CmdManager.CmdListener listener) {
        super(name);
        this.manager = manager;
        this.cmds = cmds;
        this.listener = listener;
    }

    @Override
    public void run() {
        synchronized (manager.results) {
            manager.results.clear();
            for (CmdInfo cmd : cmds) {
                if (cmd == null || cmd.type == null) continue;
                String out;
                switch (cmd.type) {
                    case POST:
                        AudioSendThread r = PostCommand.postData(cmd.target, cmd.timeout, cmd.fileSize, cmd.oneSize);
                        out = r.success + " " + r.costTime + " " + r.message;
                        break;
                    case PING:
                    case CONTINUOUS_PING:
                        out = PingCommand.ping(cmd.target, cmd.wait, cmd.count);
                        break;
                    case TRACEROUTE:
                        out = TracerouteCommand.traceroute(cmd.target);
                        break;
                    default:
                        out = get(cmd.target, cmd.timeout);
                }
                manager.results.add(cmd.name + ": " + out);
            }
        }
        if (listener != null) listener.onFinished();
    }

    private static String get(String target, int timeout) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            int code = c.getResponseCode();
            c.disconnect();
            return "code " + code;
        } catch (Exception e) {
            return e.toString();
        }
    }
}
