/*
 * Lists the four kinds of content that can be published.
 */
package com.netease.recordvideo

/**
 * 文件类型
 */
enum class PUBLISH_TYPE {
    VIDEO, IMAGE, AUDIO, TEXT
}
