/*
 * Debug request answered with a Result holding a collection of tags and a single tag. The receiver
 * calls resp with a Result, which reaches the callback given at construction.
 */
package com.netease.nrtc.debug;

import java.util.Collection;

/**
 * 用于获取发送端所有可供预览的视频预览的 tag
 */
public class SenderRendererAvailableReq extends NRtcDebugReq<SenderRendererAvailableReq.Result> {

    public SenderRendererAvailableReq(DebugReqCallback<Result> callback) {
        super(callback);
    }

    public static class Result {

        private Collection<String> tags;

        private String tag;

        public Result(Collection<String> tags, String tag) {
            this.tags = tags;
            this.tag = tag;
        }

        public Collection<String> getTags() {
            return tags;
        }

        public String getTag() {
            return tag;
        }
    }
}
