package com.netease.nim.zhenyu

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.sysarel.appui.ui.activity.LauncherActivity
import com.sysarel.appui.ui.qrcode.ScanCodeActivity
import jp.wasabeef.richeditor.RichEditor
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start command (README "Start the app"): the backend stand-in, NimApplication, then LauncherActivity, driven by
 * commands read one a line from the file named (else stdin): tap ID-or-TEXT, tap X,Y, swipe X1,Y1 X2,Y2, type ID TEXT,
 * back, wait MS, allow / deny, start CLASS [KEY=VALUE …], pick FILE, show, shot FILE.png. `mvn test` does not run it
 * (its name matches no test pattern).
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
    /** Screens started for a result: the screen that asked and its request. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()
    /** A request for a result that an outside app (picker, camera) would answer: `pick FILE`. */
    private var pending: Pair<Activity, Intent>? = null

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
            "swipe" -> touch(point(parts[1]), point(parts[2]), 10)
            "type" -> type(find(parts[1]), if (parts.size > 2) parts[2] else "")
            "back" -> {
                val window = windows().lastOrNull()
                if (window == null) top.onBackPressed()
                else for (action in intArrayOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            }
            "wait" -> runFor(parts[1].toLong())
            "allow", "deny" -> answerPermissions(parts[0] == "allow")
            "start" -> startByName(line.split(Regex("\\s+")).drop(1))
            "pick" -> pick(File(line.substringAfter(' ').trim()))
            "show" -> {}
            "shot" -> shot(File(parts[1]))
            else -> println("! commands: tap ID-or-TEXT, tap X,Y, swipe X1,Y1 X2,Y2, type ID TEXT, back, wait MS, allow, deny, start CLASS [KEY=VALUE …], pick FILE, show, shot FILE.png")
        }
    }

    /** The host's `am start -n`: a manifest activity by simple or full name; extras int, true/false, else string (KEY:s=VALUE). */
    private fun startByName(args: List<String>) {
        val activities = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities.orEmpty()
        val info = activities.firstOrNull { it.name == args[0] || it.name.substringAfterLast('.') == args[0] }
            ?: throw IllegalArgumentException("no activity \"${args[0]}\" in the manifest")
        val intent = Intent().setComponent(ComponentName(app.packageName, info.name))
        for (extra in args.drop(1)) {
            val key = extra.substringBefore('=')
            val value = extra.substringAfter('=')
            when {
                key.endsWith(":s") -> intent.putExtra(key.dropLast(2), value)
                value.toIntOrNull() != null -> intent.putExtra(key, value.toInt())
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        start(intent, null)
    }

    /** Answers the pending picker or camera request with [file], as the outside app would; on the scan screen it is the camera's frame. */
    private fun pick(file: File) {
        if (pending == null && top is ScanCodeActivity) {
            ScanCodeActivity.cameraFrame = file.inputStream().buffered().use { BitmapFactory.decodeStream(it) }
            stack.last().pause().resume()
            return
        }
        val (caller, request) = pending ?: throw IllegalStateException("no picker or camera is waiting")
        val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        val copy = if (output == null) File(app.cacheDir, "pick_" + System.nanoTime() + "_" + file.name) else if (output.scheme == "file") File(output.path!!) else null
        if (copy != null) videoSize(file.copyTo(copy, true))
        else app.contentResolver.openOutputStream(output!!)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
        val uri = output ?: Uri.fromFile(copy)
        pending = null
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** A field's text; a RichEditor's (a WebView whose script does not run here) as its script hands typing on: a callback URL to its client. */
    private fun type(v: View, text: String) {
        if (v is RichEditor) v.webViewClient.shouldOverrideUrlLoading(v, "re-callback://" + Uri.encode(text))
        else (v as EditText).setText(text)
    }

    /** A person taps no faster than once a second (the app's buttons drop a second tap within one second). */
    private fun tap(target: String) {
        val since = System.currentTimeMillis() - lastTap
        if (since < 1000) runFor(1000 - since)
        val at = if (Regex("\\d+,\\d+").matches(target)) point(target) else null
        val view = if (at == null) find(target) else null
        val off = view?.let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { !it.isEnabled } }
        when {
            at != null -> touch(at, at, 0)
            off != null -> println("(\"$target\" is " + (if (off === view) "disabled" else "under a disabled view") + ": nothing pressed)")
            else -> click(view!!)
        }
        lastTap = System.currentTimeMillis()
    }

    private fun point(xy: String) = xy.split(',').let { it[0].trim().toFloat() to it[1].trim().toFloat() }

    /**
     * A finger at screen pixels (as `shot` draws the front window, a dialog or popup centred): DOWN at [from], [moves]
     * MOVEs toward [to], UP at [to], dispatched to the front window's decor view with the main looper idled between.
     */
    private fun touch(from: Pair<Float, Float>, to: Pair<Float, Float>, moves: Int) {
        val root = windows().lastOrNull() ?: top.window.decorView
        val dm = app.resources.displayMetrics
        val left = ((dm.widthPixels - root.width) / 2).toFloat()
        val up = ((dm.heightPixels - root.height) / 2).toFloat()
        val downTime = SystemClock.uptimeMillis()
        for (i in 0..moves + 1) {
            val f = i.toFloat() / (moves + 1)
            val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i == moves + 1) MotionEvent.ACTION_UP else MotionEvent.ACTION_MOVE
            val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                from.first + (to.first - from.first) * f - left, from.second + (to.second - from.second) * f - up, 0)
            event.source = InputDevice.SOURCE_TOUCHSCREEN
            root.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /** What the device's decoder reads of an MP4 video: its size, the last two numbers of a track header (tkhd) box. */
    private fun videoSize(file: File) {
        val bytes = ByteBuffer.wrap(file.readBytes())
        val text = String(bytes.array(), Charsets.ISO_8859_1)
        var at = text.indexOf("tkhd")
        while (at >= 4) {
            val end = at - 4 + bytes.getInt(at - 4)
            if (end > bytes.limit() || end < at + 8) return
            val (width, height) = bytes.getInt(end - 8) ushr 16 to (bytes.getInt(end - 4) ushr 16)
            if (width > 0 && height > 0) {
                ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$width")
                ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$height")
                return
            }
            at = text.indexOf("tkhd", at + 4)
        }
    }

    /** As a finger: the nearest clickable view from [v] up, or the item click of the list row it is in (a touch at its centre where it lies on a button inside either), else a touch at its centre. */
    private fun click(v: View) {
        var view: View? = v
        while (view != null) {
            val parent = view.parent
            val clickable = view.isClickable || view.hasOnClickListeners()
            // a word on a button inside a clickable view or a list row is pressed as a finger presses it
            if ((clickable || parent is AdapterView<*>) && views(view).any { it !== view && (it.isClickable || it.hasOnClickListeners()) && under(v, it) }) break
            if (clickable) {
                view.performClick()
                return
            }
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(view)
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position))
                return
            }
            view = parent as? View
        }
        // a word lying on a picture button: the finger presses what is under it
        val dm = app.resources.displayMetrics
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val centre = (at[0] + v.width / 2f + (dm.widthPixels - v.rootView.width) / 2) to (at[1] + v.height / 2f + (dm.heightPixels - v.rootView.height) / 2)
        touch(centre, centre, 0)
    }

    /** Whether the centre of [word] lies on [button]. */
    private fun under(word: View, button: View): Boolean {
        val (w, b) = IntArray(2).also { word.getLocationInWindow(it) } to IntArray(2).also { button.getLocationInWindow(it) }
        val (x, y) = w[0] + word.width / 2 to w[1] + word.height / 2
        return x >= b[0] && x < b[0] + button.width && y >= b[1] && y < b[1] + button.height
    }

    /** Runs the main looper (its clock and real time together) and background work for [ms]. */
    private fun runFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // what the display's frames run besides drawing: the scrolls of drawers and pagers that are settling
            if (stack.isNotEmpty()) (windows() + top.window.decorView).forEach { root -> views(root).forEach { it.computeScroll() } }
            settle()
            Thread.sleep(10)
        }
    }

    /** Runs what is due, starts the screens the app asked for and drops the ones it finished. */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            val started = stack.lastOrNull()?.let { shadowOf(it.get()).nextStartedActivityForResult }
            if (started != null) {
                shadowOf(app).nextStartedActivity // the same start, kept in step
                start(started.intent, if (started.requestCode >= 0) top else null)
                continue
            }
            val done = stack.lastOrNull { it.get().isFinishing } ?: break
            val wasTop = done === stack.last()
            done.pause().stop().destroy()
            stack.remove(done)
            if (wasTop && stack.isNotEmpty()) stack.last().restart()
            // a screen started for a result answers the screen that asked
            callers.remove(done.get())?.let { (caller, request) ->
                if (stack.any { it.get() === caller }) shadowOf(caller).receiveResult(request, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent)
            }
            if (wasTop && stack.isNotEmpty()) stack.last().resume()
        }
    }

    private fun start(intent: Intent, caller: Activity?) {
        // the runtime-permission prompt is answered with allow / deny
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS") return
        val info = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
        if (info == null) {
            if (caller != null) pending = caller to intent
            println("(not an activity of the app: $intent" + (if (caller != null) "; `pick FILE` answers it)" else ")"))
            return
        }
        val cls = Class.forName(info.activityInfo.name).asSubclass(Activity::class.java)
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val at = stack.indexOfFirst { it.get().javaClass == cls }
            if (at >= 0) while (stack.size > at) stack.removeAt(stack.size - 1).pause().stop().destroy()
        }
        stack.lastOrNull()?.let { if (!it.get().isFinishing) it.pause().stop() }
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        if (caller != null) callers[top] = caller to intent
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
        // as the system answers: through the activity's permission result, which also ends the request in flight
        // (else Android cancels the screen's next request: only one at a time)
        shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result }))
    }

    /** The front screen's dialogs and popups: the shown windows over its own whose context is that screen. */
    private fun windows(): List<View> = WindowManagerGlobal.getInstance().windowViews
        .filter { it !== top.window.decorView && it.isShown && owner(it.context) === top }

    private fun owner(c: Context?): Activity? = c as? Activity ?: (c as? ContextWrapper)?.let { owner(it.baseContext) }

    private fun title(window: View) = ShadowDialog.getShownDialogs().firstOrNull { it.window?.decorView === window }
        ?.let { "dialog " + it.javaClass.simpleName } ?: "popup"

    /** A shown view of the front window (dialog or popup, else screen) by id name, else by its exact text; one on the screen first. */
    private fun find(target: String): View {
        val root = windows().lastOrNull() ?: top.window.decorView
        val id = app.resources.getIdentifier(target, "id", app.packageName)
        val shown = views(root).filter { it.isShown }
        val found = shown.filter { id != 0 && it.id == id }.ifEmpty { shown.filter { it is TextView && it.text.toString() == target } }
        return found.firstOrNull { onScreen(it) } ?: found.firstOrNull()
            ?: throw IllegalArgumentException("no view \"$target\"")
    }

    /** Within the screen's width and height: not on a page of a ViewPager beside the current one, nor scrolled above or below. */
    private fun onScreen(v: View): Boolean {
        val at = IntArray(2).also { v.getLocationOnScreen(it) }
        val dm = app.resources.displayMetrics
        return at[0] < dm.widthPixels && (at[0] >= 0 || at[0] + v.width > 0) && at[1] < dm.heightPixels && (at[1] >= 0 || at[1] + v.height > 0)
    }

    private fun views(v: View): List<View> {
        val out = arrayListOf(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) out.addAll(views(v.getChildAt(i)))
        return out
    }

    private fun show() {
        println("== " + top.javaClass.simpleName)
        print(top.window.decorView)
        windows().forEach {
            println("-- " + title(it))
            print(it)
        }
        val request = shadowOf(top).lastRequestedPermission
        if (request != null && request !== answered) {
            println("-- permission prompt " + request.requestedPermissions.joinToString { it.substringAfterLast('.') } + " (allow / deny)")
        }
        val toast = ShadowToast.getLatestToast()
        if (toast != null && toast !== lastToast) println("-- toast \"" + (ShadowToast.getTextOfLatestToast()
            ?: toast.view?.let { v -> views(v).filterIsInstance<TextView>().joinToString(" ") { it.text } }) + "\"")
        lastToast = toast
    }

    /** Window frame views, not the app's */
    private val frame = setOf("action_bar_root", "content", "statusBarBackground", "navigationBarBackground")

    private fun print(root: View) {
        for (v in views(root)) {
            if (!v.isShown || !onScreen(v)) continue
            val name = if (v.id > 0) runCatching { app.resources.getResourceEntryName(v.id) }.getOrNull() else null
            val text = (v as? TextView)?.text?.toString()
            if (name in frame || (name == null && text.isNullOrEmpty())) continue
            val sb = StringBuilder("  ").append(name ?: "-").append(' ').append(v.javaClass.simpleName)
            if (text != null) sb.append(" \"").append(text.replace("\n", "\\n").take(80)).append('"')
            if (v is EditText && text.isNullOrEmpty() && v.hint != null) sb.append(" hint=\"").append(v.hint).append('"')
            if (v is Checkable) sb.append(if (v.isChecked) " checked" else " unchecked")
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
        windows().forEach { draw(it, canvas, dm.widthPixels, dm.heightPixels) }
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
