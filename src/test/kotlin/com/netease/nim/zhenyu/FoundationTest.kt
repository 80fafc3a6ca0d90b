/*
 * Runs under Robolectric against the backend that BackendTest provides, starting signed out, to
 * check the app's basic wiring and how BaseViewModel handles server replies. The first test checks
 * that the app and its library modules resolve the same resource ids, that a layout inflates, and
 * that the library's base URL points at the test backend. The second test calls
 * BaseViewModel.launch through launchUserInfo for three replies in turn, and each reply depends on
 * the token stored in PreferenceCache just before it.
 */
package com.netease.nim.zhenyu

import android.view.LayoutInflater
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.sysarel.appui.base.BaseViewModel
import com.sysarel.appui.client.Client
import com.sysarel.appui.network.error.ResponseThrowable
import com.sysarel.appui.network.entity.UserBean
import com.sysarel.library.utils.PreferenceCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FoundationTest : BackendTest(signedIn = false) {
    private val app get() = RuntimeEnvironment.getApplication() as NimApplication

    @Test
    fun packagedResourcesResolveForTheAppAndItsModules() {
        assertEquals("com.netease.nim.zhenyu", app.packageName)
        assertEquals("臻域", app.getString(R.string.app_name))
        // the modules' R classes name the same resources as the app's
        assertEquals(R.layout.empty_view, com.sysarel.library.R.layout.empty_view)
        assertEquals(R.string.str_cancle, com.sysarel.library.R.string.str_cancle)
        val login = LayoutInflater.from(app).inflate(R.layout.activity_login, null)
        assertTrue(login.findViewById<TextView>(R.id.tv_login) is TextView)
        assertEquals(backend.baseUrl(), com.sysarel.library.net.BaseApi.BASE_URL)
    }

    /**
     * Runs block through vm.launch and waits until the completion callback sets done. The success
     * and error callbacks fill one-slot arrays that are returned to the caller. A success with
     * null data stores "no data".
     */
    private fun <T> launchUserInfo(vm: BaseViewModel, block: suspend () -> com.sysarel.appui.mvp.BaseBean<T>): Triple<Array<Any?>, Array<ResponseThrowable?>, BooleanArray> {
        val ok = arrayOfNulls<Any?>(1)
        val err = arrayOfNulls<ResponseThrowable?>(1)
        val done = BooleanArray(1)
        vm.launch({ block() }, { ok[0] = it.data ?: "no data" }, { err[0] = it }, { done[0] = true })
        TestSupport.waitUntil { done[0] }
        return Triple(ok, err, done)
    }

    @Test
    fun responseEnvelopeHandsOnDataLogsOutOrShowsMsg() {
        val vm = BaseViewModel()
        // code 0: the data reaches success
        PreferenceCache.putToken(backend.tokenFor("13800000000"))
        val (ok, err) = launchUserInfo(vm) { Client.create().getUserData(PreferenceCache.getToken()) }
        assertEquals("13800000000", (ok[0] as UserBean).customerPhone)
        assertNull(err[0])

        // any other code: msg is shown and errorCall gets code and msg
        val (ok1, err1) = launchUserInfo(vm) { Client.create().selectConfig(PreferenceCache.getToken(), "NO_SUCH_CONFIG") }
        assertNull(ok1[0])
        assertNotNull(err1[0])
        // The error's message must be the same text the view model posted as its toast event.
        assertEquals(err1[0]!!.errMsg, vm.ui.toastEvent.value)

        // code 2: logged out through LoginOutUtil, to the login screen, token gone
        PreferenceCache.putToken("expired-token")
        val (ok2, err2) = launchUserInfo(vm) { Client.create().getUserData(PreferenceCache.getToken()) }
        assertNull(ok2[0])
        assertNull(err2[0])
        // The logout path starts the login screen by an action string, so the test checks the
        // intent's action, not its component.
        val started = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals("com.sysarel.zhenyu.ui.activity.LoginActivity", started.action)
        // After logout the stored token is "1", not an empty value.
        assertEquals("1", PreferenceCache.getToken())
    }
}
