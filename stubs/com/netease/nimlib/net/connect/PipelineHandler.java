// Stand-in for the NetEase IM SDK (nimlib), NIO network core: the chain node of a pipeline added to a TcpConnection.
package com.netease.nimlib.net.connect;

import com.netease.nimlib.net.nio.core.Pipeline;

final class PipelineHandler extends InboundHandler {
    private final Pipeline pipeline;

    PipelineHandler(TcpConnection connection, Pipeline pipeline) {
        super(connection);
        this.pipeline = pipeline;
    }

    @Override
    public Object getInner() {
        return pipeline;
    }
}
