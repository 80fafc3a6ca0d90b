/*
 * Top-level helpers shared by the UI layer: a process-wide context, toasts routed through
 * CustomToast, dp and px conversion, blank checks, number and date formatting, a media path
 * lookup, screen size, clipboard copy and dialling. Application.init() must run before anything
 * reads appContext, such as screenWidth or screenHeight; otherwise the lateinit read throws. The
 * string toasts skip blank messages and the literal "null" through isEmpty(String?).
 */
package com.sysarel.appui.kotlinutil

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import com.blankj.utilcode.util.ObjectUtils
import com.sysarel.appui.utils.CustomToast
import com.sysarel.library.utils.IntentUtils
import java.math.BigDecimal
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Reading this before Application.init() throws UninitializedPropertyAccessException. It holds the
 * Application, so it lives as long as the process.
 */
lateinit var appContext: Context

/**
 * Application.onCreate()中使用，初始化基类工具类
 */
fun Application.init() {
    appContext = this
}

/**
 * toast
 * @param throwable Throwable
 */
fun toast(throwable: Throwable) {
    // Falls back to fixed text when the throwable has no message.
    Log.e("ToastThrowable:", throwable.message ?: "没有报错信息")
    // The three network exceptions are not RuntimeExceptions, so branch order does not change
    // their result. Any RuntimeException, such as IllegalStateException, shows the
    // RuntimeException text, and every other type shows no toast at all.
    when (throwable) {
        is UnknownHostException ->
            toast("找不到访问地址")
        is SocketTimeoutException ->
            toast("请求超时")
        is RuntimeException ->
            toast("运行超时")
        is ConnectException ->
            toast("连接失败")
        else -> {
        }
    }
}

fun toast(msgId: Int) {
    CustomToast.showToast(msgId)
}

fun toast(msg: String?) {
    // Blank strings and the literal "null" are dropped without a toast.
    if (isEmpty(msg)) return
    CustomToast.showToast(msg)
}

// 接收者形式的调用
@JvmName("toastText")
fun String?.toast() = toast(this)

/**
 * Without the distinct JVM name, this extension and toast(Throwable) would both compile to a
 * static toast(Throwable) in the same file class and clash.
 */
@JvmName("toastThrowable")
fun Throwable.toast() = toast(this)

private var mToast: Toast? = null

/**
 * Multiplies by the system density and truncates: 10.dp at density 2.75 gives 27.5, which becomes
 * 27.
 */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Divides and truncates, so 27.px at 2.75 gives 9, not 10. dp then px does not always round-trip.
 */
val Int.px: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

fun isEmpty(s: String?): Boolean {
    return s == null || s.isBlank() || "null" == s
}

fun isEmpty(list: List<*>?): Boolean {
    return ObjectUtils.isEmpty(list)
}

//------------------------------------BigDecimal----------------------

fun Double.doubleToStr(): String {
    // Going through toString avoids the binary expansion of BigDecimal(double), and toPlainString
    // drops exponents: 1.0E-5 becomes "0.00001".
    return BigDecimal(toString()).toPlainString()
}

/**
 * 保留8位小数点
 */
fun Double.doubleToStr_8(): String {
    // String.format uses the default locale, so the decimal separator can be a comma.
    return String.format("%.8f", this)
}

fun Double.getDouble_2(): String {
    // DecimalFormat rounds half-even by default: 0.125 gives "0.12", and 1.0 gives "1.00".
    return DecimalFormat("0.00").format(this)
}

fun Float.getDouble_2(): String = toDouble().getDouble_2()

fun Double.getDouble_4(): String {
    return DecimalFormat("0.0000").format(this)
}

/**
 * 反回double值，保留2位小数点
 */
fun String.getDouble_2(): String {
    // A string that cannot be parsed becomes 0.0, so "abc" formats as "0.00".
    val d: Double = try {
        toDouble()
    } catch (e: Exception) {
        e.printStackTrace()
        0.0
    }
    return d.getDouble_2()
}

fun Double.doubleToStr(args: Int): String {
    // Builds a pattern with args zeros. With args 3 the pattern is "0.000" and 3.14159 gives
    // "3.142"; with args 0 or less it rounds to a whole number.
    if (args > 0) {
        var s = ""
        for (i in 1..args) {
            s += "0"
        }
        return DecimalFormat("0.$s").format(this)
    }
    return DecimalFormat("0").format(this)
}

// 函数形式的调用
@JvmName("doubleToStrOf")
fun doubleToStr(d: Double, args: Int): String = d.doubleToStr(args)

fun Double.getAccurate(): String {
    return DecimalFormat("0.00").format(this)
}

fun String.multiply(double: String): Double {
    // Multiplies exact decimals before converting, so "0.1" times "3" gives 0.3 rather than
    // 0.30000000000000004. Non-numeric input throws NumberFormatException.
    return BigDecimal(this).multiply(BigDecimal(double)).toDouble()
}

//------------------------------------end--------------------------

//-----------------------------------时间----------------------------------------------------------

fun Long.formatDateTime(): String {
    // A new formatter per call, because SimpleDateFormat is not thread-safe; it uses the default
    // time zone.
    val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val date = Date(this)
    return df.format(date)
}

/**
 * 获取指定格式时间
 * @receiver Long
 * @param formatStr String
 * @return String
 */
fun Long.formatDateTime(formatStr: String): String {
    val df = SimpleDateFormat(formatStr)
    val date = Date(this)
    return df.format(date)
}

fun String.getStringToDate(pattern: String): Long {
    val sf = SimpleDateFormat(pattern)
    var d: Date? = null
    try {
        d = sf.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
    }

    // Returns 0L when parsing fails.
    if (d != null) return d.time
    return 0L
}

@Throws(NullPointerException::class)
fun convertMediaUriToPath(mContext: Context, uri: Uri): String {
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    // If the query returns null cursor, the method throws the declared NullPointerException.
    val cursor = mContext.contentResolver.query(uri, projection, null, null, null)

    if (cursor != null) {
        try {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            val path = cursor.getString(column_index)
            return path
        } finally {
            // The finally block closes the cursor both after the return and when an exception is
            // thrown.
            cursor.close()
        }
    }
    throw NullPointerException()
}

/**
 * 屏幕宽度
 */
val screenWidth: Int
    get() = appContext.resources.displayMetrics.widthPixels

/**
 * 屏幕高度
 */
val screenHeight: Int
    get() = appContext.resources.displayMetrics.heightPixels

//---------------------------------拷贝到剪切板--------
fun Context.copyText(clipText: CharSequence) {
    val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val mClipData = ClipData.newPlainText("copy", clipText)
    cmb.setPrimaryClip(mClipData)
    toast("复制成功")
}
//---------------------打电话------
fun callPhone(phoneNum: String) {
    // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
    // needed.
    val i = Intent(Intent.ACTION_DIAL)
    val data = Uri.parse("tel:$phoneNum")
    i.data = data
    IntentUtils.startActivity(i)
}
