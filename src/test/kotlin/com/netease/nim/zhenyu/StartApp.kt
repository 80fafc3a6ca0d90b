package com.netease.nim.zhenyu

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.sysarel.appui.ui.activity.LauncherActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (README "Start the app"): the backend stand-in, NimApplication, then LauncherActivity, driven by
 * commands read one a line from the file named (else stdin): tap ID-or-TEXT, type ID TEXT, back, wait MS,
 * allow / deny, show, shot FILE.png. `mvn test` does not run it (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            args.firstOrNull()?.let { System.setProperty("start.script", it) }
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            println("backend: " + TestSupport.backend.baseUrl())
        }
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top get() = stack.last().get()
    private var lastTap = 0L
    private var lastToast: Toast? = null
    private var answered: Any? = null

    @Test
    fun run() {
        stack.add(Robolectric.buildActivity(LauncherActivity::class.java).setup())
        settle()
        show()
        val input = System.getProperty("start.script")?.let { File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        for (raw in input.lineSequence()) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            try {
                command(line)
                settle()
            } catch (e: Throwable) {
                println("! $e")
            }
            if (stack.isEmpty()) {
                println("(the app has closed)")
                return
            }
            show()
        }
    }

    private fun command(line: String) {
        val parts = line.split(Regex("\\s+"), limit = 3)
        when (parts[0]) {
            "tap" -> tap(line.substringAfter(' ').trim())
            "type" -> (find(parts[1]) as EditText).setText(if (parts.size > 2) parts[2] else "")
            "back" -> {
                val dialog = dialogs().lastOrNull()
                if (dialog != null) dialog.onBackPressed() else top.onBackPressed()
            }
            "wait" -> runFor(parts[1].toLong())
            "allow", "deny" -> answerPermissions(parts[0] == "allow")
            "show" -> {}
            "shot" -> shot(File(parts[1]))
            else -> println("! commands: tap ID-or-TEXT, type ID TEXT, back, wait MS, allow, deny, show, shot FILE.png")
        }
    }

    /** A person taps no faster than once a second (the app's buttons drop a second tap within one second). */
    private fun tap(target: String) {
        val since = System.currentTimeMillis() - lastTap
        if (since < 1000) runFor(1000 - since)
        find(target).performClick()
        lastTap = System.currentTimeMillis()
    }

    /** Runs the main looper (its clock and real time together) and background work for [ms]. */
    private fun runFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            settle()
            Thread.sleep(10)
        }
    }

    /** Runs what is due, starts the screens the app asked for and drops the ones it finished. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val intent = shadowOf(app).nextStartedActivity
            if (intent != null) {
                start(intent)
                continue
            }
            val done = stack.lastOrNull { it.get().isFinishing } ?: break
            val wasTop = done === stack.last()
            done.pause().stop().destroy()
            stack.remove(done)
            if (wasTop && stack.isNotEmpty()) stack.last().restart().resume()
        }
    }

    private fun start(intent: Intent) {
        // the runtime-permission prompt is answered with allow / deny
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") return
        val info = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info == null) {
            println("(not an activity of the app: $intent)")
            return
        }
        val cls = Class.forName(info.activityInfo.name).asSubclass(Activity::class.java)
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val at = stack.indexOfFirst { it.get().javaClass == cls }
            if (at >= 0) while (stack.size > at) stack.removeAt(stack.size - 1).pause().stop().destroy()
        }
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    private fun answerPermissions(allow: Boolean) {
        val request = shadowOf(top).lastRequestedPermission
        if (request == null || request === answered) {
            println("(no permission prompt)")
            return
        }
        answered = request
        if (allow) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** A view of the front window (dialog, else screen) by id name, else by its exact text. */
    private fun find(target: String): View {
        val root = dialogs().lastOrNull()?.window?.decorView ?: top.window.decorView
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        if (id != 0) root.findViewById<View>(id)?.let { return it }
        return views(root).firstOrNull { it is TextView && it.text.toString() == target }
            ?: throw IllegalArgumentException("no view \"$target\"")
    }

    private fun views(v: View): List<View> {
        val out = arrayListOf(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) out.addAll(views(v.getChildAt(i)))
        return out
    }

    private fun show() {
        println("== " + top.javaClass.simpleName)
        print(top.window.decorView)
        dialogs().forEach {
            println("-- dialog " + it.javaClass.simpleName)
            print(it.window!!.decorView)
        }
        val request = shadowOf(top).lastRequestedPermission
        if (request != null && request !== answered) {
            println("-- permission prompt " + request.requestedPermissions.joinToString { it.substringAfterLast('.') } + " (allow / deny)")
        }
        val toast = ShadowToast.getLatestToast()
        if (toast != null && toast !== lastToast) println("-- toast \"" + ShadowToast.getTextOfLatestToast() + "\"")
        lastToast = toast
    }

    /** Window frame views, not the app's */
    private val frame = setOf("action_bar_root", "content", "statusBarBackground", "navigationBarBackground")

    private fun print(root: View) {
        for (v in views(root)) {
            if (!v.isShown) continue
            val name = if (v.id > 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.toString()
            if (name in frame || (name == null && text.isNullOrEmpty())) continue
            val sb = StringBuilder("  ").append(name ?: "-").append(' ').append(v.javaClass.simpleName)
            if (text != null) sb.append(" \"").append(text.replace("\n", "\\n").take(80)).append('"')
            if (v is EditText && text.isNullOrEmpty() && v.hint != null) sb.append(" hint=\"").append(v.hint).append('"')
            if (v is CompoundButton) sb.append(if (v.isChecked) " checked" else " unchecked")
            if (!v.isEnabled) sb.append(" disabled")
            println(sb)
        }
    }

    /** Draws the screen and any dialog over it into a PNG. */
    private fun shot(file: File) {
        val screen = top.window.decorView
        val dm = app.resources.displayMetrics
        val bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        draw(screen, canvas, dm.widthPixels, dm.heightPixels)
        dialogs().forEach { draw(it.window!!.decorView, canvas, dm.widthPixels, dm.heightPixels) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("(saved ${file.absolutePath})")
    }

    private fun draw(v: View, canvas: Canvas, w: Int, h: Int) {
        val lp = v.layoutParams
        val full = lp == null || lp.width == ViewGroup.LayoutParams.MATCH_PARENT
        v.measure(View.MeasureSpec.makeMeasureSpec(w, if (full) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(h, if (full) View.MeasureSpec.EXACTLY else View.MeasureSpec.AT_MOST))
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        canvas.save()
        canvas.translate(((w - v.measuredWidth) / 2).toFloat(), ((h - v.measuredHeight) / 2).toFloat())
        v.draw(canvas)
        canvas.restore()
    }
}
