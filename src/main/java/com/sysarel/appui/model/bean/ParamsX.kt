/*
 * Declares an empty type with no properties or members.
 */
package com.sysarel.appui.model.bean

/**
 * Unlike Params, this class does not implement Serializable.
 */
class ParamsX
