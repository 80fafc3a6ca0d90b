/*
 * Declares an empty serializable type with no properties.
 */
package com.sysarel.appui.model.bean

import java.io.Serializable

/**
 * A plain class, so instances are equal only by identity.
 */
class Params : Serializable
