// Stand-in for the NetEase player SDK's key request (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.proxy.decrypt;

public class DecryptKeyRequest {
    public String accid, appKey, token, transferToken;
}
