// Stand-in for the NetEase IM SDK (nimlib): a callback fired once with a result code.
package com.netease.nimlib.callback;

public abstract class ActionCallback {
    public abstract void onAction(int code, Object result);

    public Result toResult(int code) {
        return new Result(code);
    }

    public final class Result {
        private final int code;

        Result(int code) {
            this.code = code;
        }

        public void fire() {
            onAction(code, null);
        }
    }
}
