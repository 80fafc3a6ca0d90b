// Stand-in for the NetEase IM SDK (nimlib), NIO network core: a connect asked for while another is in progress.
package com.netease.nimlib.net.connect;

public class AlreadyConnectingException extends IllegalStateException {
    public AlreadyConnectingException(String message) {
        super(message);
    }
}
