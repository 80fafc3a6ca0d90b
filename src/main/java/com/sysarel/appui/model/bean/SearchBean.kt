/*
 * Holds one search name; Serializable so Java serialization can carry it.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

data class SearchBean(
    val name: String
) : Serializable
