// Stand-in for the NetEase IM SDK (nimlib): the kinds of SDK directories (only the log one is asked for).
package com.netease.nimlib.storage.config;

public enum ConfigType {
    TYPE_LOG("log");

    final String dir;

    ConfigType(String dir) {
        this.dir = dir;
    }
}
