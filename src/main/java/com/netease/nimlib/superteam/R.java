package com.netease.nimlib.superteam;

public final class R {
    private R() {
    }
}
