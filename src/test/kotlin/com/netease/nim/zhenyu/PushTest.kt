/*
 * Checks that a vivo registration id, handed to the push receiver by reflection, becomes the
 * stored device push token for push type 9, and that 9 becomes the current push type.
 */
package com.netease.nim.zhenyu

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PushTest : BackendTest(signedIn = false) {
    // The receivers extend the push SDK stand-ins, so they are reached by name.
    @Test
    fun vivoRegIdBecomesTheDevicePushToken() {
        val receiver = Class.forName("com.netease.nimlib.mixpush.vivo.VivoPushReceiver").newInstance()
        receiver.javaClass.getMethod("onReceiveRegId", Context::class.java, String::class.java)
            .invoke(receiver, RuntimeEnvironment.getApplication(), "vivo-reg-1")

        val utils = Class.forName("com.netease.nimlib.mixpush.MixPushUtils")
        // getToken is static, so invoke takes null as its receiver, and the primitive int
        // parameter type must match for getMethod to find it.
        assertEquals("vivo-reg-1", utils.getMethod("getToken", Int::class.javaPrimitiveType).invoke(null, 9))
        val helper = Class.forName("com.netease.nimlib.mixpush.MixPushHelper")
        assertEquals(9, helper.getMethod("getPushType").invoke(null))
    }
}
