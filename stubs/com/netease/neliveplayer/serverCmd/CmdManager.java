// Stand-in for the NetEase player SDK's server command runner (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.serverCmd;

import java.util.ArrayList;
import java.util.List;

public class CmdManager {
    public static final class Holder {
        public static final CmdManager instance = new CmdManager();
    }

    public interface CmdListener {
        void onFinished();
    }

    public CmdThread thread;
    /** Output of the last commands run, one entry a command. */
    public final List<String> results = new ArrayList<>();
}
