/*
 * Mutable pair of beauty and contrast levels, both starting at 0.
 */
package com.netease.recordvideo

/**
 * 一种滤镜下的美颜和对比度进度
 */
class BeautyLevelBean {
    var beauty: Int = 0
    var contrast: Int = 0
}
