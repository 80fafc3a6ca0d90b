/*
 * Checks whether a path names an existing file; null or empty paths give false without touching
 * the file system.
 */
package com.netease.chatroom.demo.im.util.file;

import android.text.TextUtils;

import java.io.File;

/**
 * 附件文件的存取工具
 */
public class AttachmentStore {

    /**
     * 文件是否存在
     */
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }
}
