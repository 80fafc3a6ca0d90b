/*
 * Pairs an image name with its url; only tag is mutable and nullable.
 */
package com.sysarel.appui.network.entity

import java.io.Serializable

data class UploadImageBean(val name: String, val url: String, var tag: String?) : Serializable
