// Stand-in for the streaming SDK's server command handler (com.netease.LSMediaCapture.serverCmd), written from
// MediaCaptureImpl's heartbeat, which hands it each heartbeat reply. The commands it would run are not known
// from the tree, so this plain stand-in only keeps the last reply.
package com.netease.LSMediaCapture.serverCmd;

public class ServerCmdHandler {
    public static final class Holder {
        public static final ServerCmdHandler INSTANCE = new ServerCmdHandler();
    }

    String lastResponse;

    public void handleResponse(String response, String sessionId, String deviceId, String streamUrl) {
        lastResponse = response;
    }
}
