package com.netease.LSMediaCapture;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 提供通用功能的工具包.
 */
public class Utils {
    public static void loadLibrary(Context context, String libName) throws UnsatisfiedLinkError {
        String[] ABIs = null;
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ABIs = Build.SUPPORTED_ABIS;
            }
            if (ABIs == null) {
                ABIs = new String[1];
                ABIs[0] = Build.CPU_ABI;
            }
            boolean load = false;
            for (String abi : ABIs) {
                try {
                    System.loadLibrary(libName + "_" + abi);
                    load = true;
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
                if (load)
                    break;
            }


            if (!load)
                try {
                    System.loadLibrary(libName + "_armeabi");
                } catch (UnsatisfiedLinkError e) {
                    StringBuilder supportABIString = new StringBuilder(" Supported ABI[ ");
                    for (String abi : ABIs) {
                        supportABIString.append(abi).append(" ");

                    }
                    supportABIString.append("]");

                    StringBuilder availableLibraryString = new StringBuilder(" Available library[ ");
                    Set<String> libs = findAvailableLibrary(context, libName);
                    for (String lib : libs) {
                        availableLibraryString.append(lib).append(" ");
                    }
                    availableLibraryString.append("]");
                    throw new UnsatisfiedLinkError("Can not load " + libName + " library. \n" + supportABIString +
                            availableLibraryString + "\nPlease use lib" + libName + "_{@link #Build.SUPPORTED_ABIS}.so");
                }
        }

    }

    private static Set<String> findAvailableLibrary(Context context, String libName) {
        Set<String> strings = new HashSet<>();
        try {
            File file = context.getDir("lib", Context.MODE_PRIVATE);
            String path = file.getAbsolutePath();
            // 查找可用的库文件
            if (!TextUtils.isEmpty(path)) {
                File f_path = new File(path);
                if (f_path.isDirectory()) {
                    File[] files = f_path.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            String name = f.getName();
                            if (name.startsWith(libName)) {
                                strings.add(name);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strings;
    }
}
