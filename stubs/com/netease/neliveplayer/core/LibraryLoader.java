// Stand-in for the NetEase player SDK's native library loader (neliveplayer, not served by any registry),
// written from its callers in the first commit.
package com.netease.neliveplayer.core;

public interface LibraryLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
