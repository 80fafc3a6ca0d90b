/*
 * Extensions wrap view listeners. click builds on ViewClickObservable and keeps only the first
 * click in each one-second window. textChanged forwards each new text to a lambda. spanClick turns
 * every regex match in a string into a colored, non-underlined link that runs one callback.
 */
package com.sysarel.appui.kotlinutil

import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * 按钮点击事件
 */
fun View.click(done: () -> Unit): Disposable {
    // Taps at 0s, 0.4s and 1.2s run done at 0s and 1.2s only. The returned Disposable is the only
    // handle for stopping the subscription.
    return ViewClickObservable(this).throttleFirst(1, TimeUnit.SECONDS).subscribe { done() }
}

/**
 * 输入框监听
 */
fun EditText.textChanged(done: (text: String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            // Runs on every edit; a null sequence is passed on as the string "null".
            done(sequence.toString())
        }

        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(p0: CharSequence?, start: Int, count: Int, after: Int) {
        }
    })
}

/**
 * 匹配指定文本
 */
fun TextView.spanClick(s: String, span: String, colorInt: Int, done: () -> Unit) {
    val string = SpannableString(s)
    // span is compiled as a regex, so characters such as "." or "(" must be escaped to match
    // literally.
    val matcher = Pattern.compile(span).matcher(s)
    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                done()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = colorInt  //设置文体颜色
                ds.isUnderlineText = false   //取消下划线
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setText(string)
    }
    // Without LinkMovementMethod, ClickableSpan never receives taps.
    movementMethod = LinkMovementMethod.getInstance()
}
