/*
 * Declares a contract class that has no members.
 */
package com.sysarel.appui.mvp

class VodAccidContract
