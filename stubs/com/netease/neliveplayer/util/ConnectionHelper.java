// Stand-in for the NetEase player SDK's HTTP connection helper (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.util;

import java.net.HttpURLConnection;

public class ConnectionHelper {
    public static void prepare(HttpURLConnection connection) {
        connection.setRequestProperty("Accept-Charset", "UTF-8");
    }
}
