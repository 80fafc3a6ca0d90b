/*
 * Runs network requests in viewModelScope and turns their outcome into UI events. launch and
 * launchNo can show a loading dialog, then pass the request to a handleException overload. That
 * overload catches any Throwable, maps it through ExceptionHandle, and always runs the completion
 * step, where the dialog is dismissed. For BaseBean results, executeResponse then branches on the
 * response code. Toasts and the dialog reach the view only through the shared UIChange events,
 * which the view must observe.
 */
package com.sysarel.appui.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.network.error.ExceptionHandle
import com.sysarel.appui.network.error.ResponseThrowable
import com.sysarel.library.utils.LoginOutUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * Built on first access, so every request posts into this ViewModel's single set of three
     * events.
     */
    val ui: UIChange by lazy { UIChange() }
    /**
     * Runs on viewModelScope's main dispatcher and is cancelled when the ViewModel is cleared.
     */
    private fun launchUI(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch { block() }
    }


    /**
     * Has the same lifetime as launchUI, but the block runs on Dispatchers.IO with no dialog or
     * error handling.
     */
    fun launchIo(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch { withContext(Dispatchers.IO) { block() } }
    }

    /**
     * description：一般网络请求处理，只需要处理成功回调即可，如果错误回调也想处理的话，可以自行处理
     * 如果不想处理业务错误，那么会自动会Toast弹出错误提示框
     * If you do not want to process business errors,
     *  it will automatically pop up an error prompt box of Toast
     */
    fun <T> launch(
        block: suspend CoroutineScope.() -> BaseBean<T>,
        success: (BaseBean<T>) -> Unit,
        errorCall: (ResponseThrowable) -> Unit = {},
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true,
    ) {
        // The dialog is shown before the coroutine starts, and only this branch dismisses it. It
        // does so inside complete, which handleException runs in finally, so the dialog also
        // closes when the request throws.
        if (isShowDialog) {
            ui.showDialog.call()
            launchUI {
                // A business error reaches errorCall through executeResponse without entering the
                // catch. An exception thrown by success itself is caught, toasted and passed to
                // errorCall like a network failure.
                handleException(
                    { block() },
                    { res -> executeResponse(res, errorCall) { success(it) } },
                    { errorCall(it) },
                    {
                        ui.dismissDialog.call()
                        complete()
                    }
                )
            }
        } else {
            launchUI {
                handleException(
                    { block() },
                    { res -> executeResponse(res, errorCall) { success(it) } },
                    { errorCall(it) },
                    { complete() }
                )
            }
        }
    }


    /**
     * description：一般网络请求(data数据)处理
     * 如果不想处理业务错误，那么会自动会Toast弹出错误提示框
     * 如果想自己处理错误，就把isHandlerError设为true，默认为false
     * If you do not want to process business errors,
     * it will automatically pop up an error prompt box of Toast
     * The error callback is called either way; isHandlerError set to true (the default is false)
     * only keeps the toast back
     */
    internal suspend fun <T> handleException(
        block: suspend CoroutineScope.() -> BaseBean<T>,
        success: suspend CoroutineScope.(BaseBean<T>) -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit,
        complete: suspend CoroutineScope.() -> Unit,
        isHandlerError: Boolean = false,
    ) {
        // Gives the lambdas their CoroutineScope receiver and returns only after any coroutines
        // they start in it have finished.
        coroutineScope {
            try {
                success(block())
            } catch (e: Throwable) {
                // With the default isHandlerError false, the toast is posted and error still runs
                // afterwards.
                val throwable = ExceptionHandle.handleException(e)
                if (!isHandlerError) {
                    ui.toastEvent.postValue(throwable.errMsg)
                }
                error(throwable)
            } finally {
                complete()
            }
        }
    }

    /**
     * description：具体的处理不同的状态码
     * Specific handling of different status codes
     */
    internal suspend fun <T> executeResponse(
        response: BaseBean<T>,
        errorCall: (ResponseThrowable) -> Unit = {},
        success: suspend CoroutineScope.(BaseBean<T>) -> Unit,
    ) {

        coroutineScope {
            // For example, code 0 calls success and code 2 calls LoginOutUtil.LoginOut with no
            // callback. A code such as 500 toasts msg if present and passes ResponseThrowable(500,
            // msg) to errorCall, using fixed text when msg is null.
            when (response.code) {
                0 -> success(response)
                2 -> LoginOutUtil.LoginOut()
                else -> {
                    response.msg?.let { ui.toastEvent.postValue(it) }
                    errorCall(ResponseThrowable(response.code, response.msg ?: "msg为空"))
                }
            }
        }
    }


    /**
     * description：没有返回data数据的请求处理
     */
    fun launchNo(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit = {},
        complete: suspend CoroutineScope.() -> Unit = {},
        isShowDialog: Boolean = true,
    ) {
        if (isShowDialog) ui.showDialog.call()
        launchUI {
            // The trailing true selects the Unit overload with isHandlerError set, so failures go
            // to error without a toast.
            handleException(
                { block() },
                { error(it) },
                {
                    ui.dismissDialog.call()
                    complete()
                },
                true
            )
        }
    }


    internal suspend fun handleException(
        block: suspend CoroutineScope.() -> Unit,
        error: suspend CoroutineScope.(ResponseThrowable) -> Unit,
        complete: suspend CoroutineScope.() -> Unit,
        isHandlerError: Boolean,
    ) {
        coroutineScope {
            try {
                block()
            } catch (e: Throwable) {
                val throwable = ExceptionHandle.handleException(e)
                // Unlike the generic overload, this one picks either the toast or the error
                // callback, never both.
                if (!isHandlerError) {
                    ui.toastEvent.postValue(throwable.errMsg)
                } else {
                    error(throwable)
                }
            } finally {
                complete()
            }
        }
    }


    /**
     * description：显示弹框，关闭弹框，吐丝
     * UI change, popup, dialog, toast
     **/
    class UIChange {
        //显示弹窗
        val showDialog by lazy { SingleLiveEvent<String>() }

        //关闭弹窗
        val dismissDialog by lazy { SingleLiveEvent<Void>() }

        //吐丝
        val toastEvent by lazy { SingleLiveEvent<String>() }

    }
}
