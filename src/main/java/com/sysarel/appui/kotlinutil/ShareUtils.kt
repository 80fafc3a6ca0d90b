package com.sysarel.appui.kotlinutil

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.LabeledIntent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import java.io.File

fun shareBitmapToWechat(context: Context, file: File) {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.type = "image/*"
    // With flags 0 this returns each activity that can resolve the implicit image send; an empty
    // list means nothing on the device can receive it.
    val resInfo: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0)
    if (resInfo.isEmpty()) {
        toast("没有应用可以分享此类信息")
        return
    }
    val targeted: MutableList<LabeledIntent> = arrayListOf()
    var stream: Uri? = null
    for (info in resInfo) {
        val ai: ActivityInfo = info.activityInfo
        // Skips every activity outside the two allowed package names, so other share targets never
        // appear in the chooser.
        if (!(ai.packageName.equals("com.tencent.mm") || ai.packageName.equals("com.tencent.mobileqq"))) continue
        Log.i("ShareToWechat", "send intent activity: " + ai.name)
        val targetedShare = Intent()
        targetedShare.action = intent.action
        targetedShare.type = intent.type
        targetedShare.setPackage(ai.packageName)
        // An explicit component makes the chooser entry open this exact activity instead of
        // resolving the intent again.
        targetedShare.component = ComponentName(ai.packageName, ai.name)
        // The Uri is built on the first matching activity and reused, so the image is inserted
        // into MediaStore at most once per call even when four activities match.
        if (stream == null) {
            // Both checks must hold. For example, targetSdk 28 on an API 23 device takes the else
            // branch and uses a file Uri.
            stream = if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val inserted = MediaStore.Images.Media.insertImage(context.contentResolver,
                        file.absolutePath, file.name, null)
                // If the insertion fails, the whole share is abandoned with a toast, even when
                // other activities matched.
                if (inserted == null) {
                    toast("分享失败")
                    return
                }
                Uri.parse(inserted)
            } else {
                Uri.fromFile(file) }
        }
        targetedShare.putExtra(Intent.EXTRA_STREAM, stream)

        // An activity name not in this table gets a blank label and is dropped at the isNotBlank
        // check, even though it was given the stream.
        val app: CharSequence = when (ai.name) {
            "com.tencent.mm.ui.tools.ShareImgUI" -> "微信好友"
            "com.tencent.mobileqq.activity.JumpActivity"->"QQ好友"
            "com.tencent.mobileqq.activity.qfileJumpActivity"->"我的电脑"
            "com.tencent.mm.ui.tools.ShareToTimeLineUI" -> "朋友圈"
            else -> ""
        }
        if (app.isNotBlank()) {
            val labeledIntent = LabeledIntent(targetedShare, targetedShare.getPackage(),
                    app, 0)
            targeted.add(labeledIntent)
        }
    }

    if (targeted.isNotEmpty()) {
        // createChooser needs one base intent, so the first is removed and the rest go in as
        // initial intents; this keeps the first from being listed twice. With 3 labelled intents,
        // that is 1 base and 2 extras.
        val chooserIntent = Intent.createChooser(targeted.removeAt(0), "分享到")
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targeted.toTypedArray())
        context.startActivity(chooserIntent)
    } else {
        // Reached when the allowed packages are installed but none of their activities is one of
        // the four known names.
        toast("没有应用可以分享此类信息")
    }

}



/***
 * 分享
 */
private fun shareBitmap(context: Context, file: File) {
    val intent = Intent()
    // The grant flags let the receiving app open a content Uri that came from MediaStore.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    intent.action = Intent.ACTION_SEND
    intent.type = "image/*"
    intent.putExtra(Intent.EXTRA_STREAM, if (context.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Uri.parse(MediaStore.Images.Media.insertImage(context.contentResolver,
                file.absolutePath, file.name, null))
    } else {
        Uri.fromFile(file)
    })
    context.startActivity(Intent.createChooser(intent, "分享到"))
}
