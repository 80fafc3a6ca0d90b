// Stand-in for the NetEase player SDK's dynamic loading settings (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.sdk.model;

public class NEDynamicLoadingConfig {
    public enum ArchitectureType {ARMEABI, ARMEABI_V7A, ARM64_V8A, X86}

    public boolean isDynamicLoading, isArmeabi, isArmeabiv7a, isArmeabiv8a, isX86;
    public String armeabiUrl, armeabiv7aUrl, arm64v8aUrl, x86Url;
}
