// Stand-in for the NetEase player SDK's decryption settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

public class NEDecryptionConfig {
    /** 0: none, 1: fetch the key with accid/appKey/token/transferToken, 2: flvKey given. */
    public int decryptionConfig;
    public String accid, appKey, token, transferToken;
    public byte[] flvKey;
    public int flvKeyLen;
}
