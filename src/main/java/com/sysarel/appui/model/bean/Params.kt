package com.sysarel.appui.model.bean

/**
 * Has no members, and equality is by reference, not content.
 */
class Params
