// Stand-in for the NetEase base library's native library lookup (com.netease.yunxin.base.utils.jni), written from
// RecEngine and NetDetector: loads a library or asks the class loader for its path (null when there is none).
package com.netease.yunxin.base.utils.jni;

import dalvik.system.BaseDexClassLoader;

public final class LibraryUtils {
    // False when the library is not on this device (no NetEase native library is here).
    public static boolean loadLibrary(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    public static String findLibrary(String name) {
        ClassLoader loader = LibraryUtils.class.getClassLoader();
        if (loader instanceof BaseDexClassLoader) {
            return ((BaseDexClassLoader) loader).findLibrary(name);
        }
        return null;
    }
}
