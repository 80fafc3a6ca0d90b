// Stand-in for the NetEase NOS upload SDK (com.netease.cloud.nos.android): a chunk size out of range.
package com.netease.cloud.nos.android.exception;

public class InvalidChunkSizeException extends Exception {
    public InvalidChunkSizeException(String message) {
        super(message);
    }
}
