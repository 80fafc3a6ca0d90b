/*
 * Lets the user publish a recorded video. When the screen opens it shows a cover frame from the
 * local file, prepares a one-shot location fix and asks the upload library for a token, bucket and
 * object name. Pressing publish with a description compresses the video on a worker thread, then
 * httpUpload sends the file on another thread, and mHandler posts each progress step back to the
 * UI. When the upload reply carries a vid, the view model publishes it with the description,
 * privacy type and, if the location switch is on, the stored coordinates. httpUpload needs the
 * init callback to have filled mObject, mBucket and mNosToken first.
 */
package com.netease.recordvideo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bumptech.glide.Glide
import com.hw.videoprocessor.VideoProcessor
import com.hw.videoprocessor.util.VideoProgressListener
import com.netease.cloud.nos.android.core.CallRet
import com.netease.cloud.nos.android.exception.InvalidChunkSizeException
import com.netease.cloud.nos.android.exception.InvalidParameterException
import com.netease.nim.zhenyu.NimApplication
import com.netease.nim.zhenyu.NimUtils
import com.netease.nim.zhenyu.R
import com.netease.vcloudnosupload.AcceleratorConfig
import com.netease.vcloudnosupload.NOSUpload
import com.netease.vcloudnosupload.NOSUploadHandler
import com.sysarel.appui.base.BaseVMActivity
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.isEmpty
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.mvp.BaseBean
import com.sysarel.appui.ui.activity.PrivateChooseActivity
import com.sysarel.appui.ui.viewmodel.VideoViewModel
import com.sysarel.library.utils.PreferenceCache
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import kotlinx.android.synthetic.main.activity_publish_upload.*

import org.json.JSONObject

import java.io.File

/**
 * Implements AMapLocationListener itself, so the location client reports fixes straight to
 * onLocationChanged.
 */
class PublishUploadActivity: BaseVMActivity<VideoViewModel>(), AMapLocationListener {

    /**
     * Read from the intent in initView; only PUBLISH_TYPE.VIDEO loads a cover and runs compression
     * on publish.
     */
    private var type: PUBLISH_TYPE? = null
    /**
     * Local path of the file to publish; initData turns it into mFile.
     */
    private var url: String? = null
    private var isUiInit = false

    private var isFirstLocation = false
    private var coverUrl: String? = null

    private var locationClient: AMapLocationClient? = null  //定位

    private var locationOption: AMapLocationClientOption? = null

    /**
     * Handle of the running upload: set in httpUpload, cleared by each final upload callback, and
     * cancelled in onDestroy when the activity is finishing.
     */
    var executor: NOSUpload.UploadExecutor? = null
    var mNosToken: String? = null
    var mObject: String? = null
    var mBucket: String? = null
    /**
     * Coordinates as text from the last good fix; sent with the video only when switch_location is
     * checked.
     */
    var latitude: String? = null
    var longitude: String? = null
    /**
     * Starts as the original file; after compression succeeds it points at the compressed copy,
     * which is what gets uploaded.
     */
    var mFile: File? = null
    /**
     * Replaced by the chooser result in onActivityResult and sent with the video.
     */
    var privateType = 1  //1公开,2朋友,3私密

    //加速配置
    private val acceleratorConf = AcceleratorConfig()

    /**
     * Obtained at construction with the activity as context; initData configures it before
     * uploadInit uses it.
     */
    val nosUpload = NOSUpload.getInstace(this)

    override fun getLayoutResId(): Int {
        return R.layout.activity_publish_upload;
    }

    /**
     * Reads the extras, wires the title bar, shows the cover for video and configures the location
     * client without starting it; onResume starts it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url")
        type = intent.getSerializableExtra("type") as PUBLISH_TYPE?
        titlebar.setListener(object : CommonTitleBar.OnTitleBarListener{
            override fun onClicked(v: View?, action: Int, extra: String?) {
                // Title bar action code 2 returns RESULT_OK to the caller before closing.
                if (action == 2) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }

            }
        });
        if (type == PUBLISH_TYPE.VIDEO) {
            // Glide loads a frame of the local video file into the cover view.
            Glide.with(this)
                .load(Uri.fromFile(File(url)))
                .into(iv_cover)
        }

        tv_progress.text = "0 %"
        tv_progress_status.text  ="上传视频中..."

        //初始化定位
        locationClient = AMapLocationClient(applicationContext);
        //初始化定位参数
        locationOption = AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        //只定位一次
        locationOption?.setOnceLocation(true)
        //设置定位回调监听
        locationClient?.setLocationListener(this);
        locationClient?.setLocationOption(locationOption);
    }

    /**
     * Order matters: the accelerator settings are filled before being attached to nosUpload, and
     * mFile must be set before uploadInit reads its name.
     */
    override fun initData() {
        //加载默认点播加速配置
        loadDefaultAcceleratorConf()
        if (nosUpload != null) {
            val config = NOSUpload.Config()
            config.appKey = NimUtils.readAppKey()
            config.accid = PreferenceCache.getVodAccId()
            config.token = PreferenceCache.getImToken()
            nosUpload.setConfig(config)
            nosUpload.setAcceConfig(acceleratorConf)
        }
        mFile = File(url)
        uploadInit()
        // Result of the publish request: any message is toasted, and code 0 closes the screen.
        viewModel.uploadVideoResult.observe(this, object : Observer<BaseBean<Any>>{
            override fun onChanged(t: BaseBean<Any>?) {
                if (t?.msg != null) {
                    toast(t.msg)
                }
                if (t?.code == 0) {
                    finish()
                }
            }

        })
    }


    override fun setListener() {
        super.setListener()
        // An empty description blocks publishing; for types other than video the click does
        // nothing further.
        click(tv_publish) {
            if (et_content.text.toString().isEmpty()) {
                toast("请输入描述内容")
                return@click
            }
            when (type) {
                PUBLISH_TYPE.VIDEO -> compressVideo()
                else -> {}
            }
        }

        click(fl_progress) {
        }


        click(tv_draft) {
        }
        click(ll_private) {
            // Opens the privacy chooser with the current choice; the answer arrives in
            // onActivityResult.
            PrivateChooseActivity.startActivity(this, privateType)
        }

    }

    /**
     * Shows the progress overlay and compresses on a plain thread, since process() blocks until it
     * finishes; every UI change goes back through mHandler.post.
     */
    private fun compressVideo() {
        fl_progress.visibility = View.VISIBLE
        tv_progress.text = "0 %"
        tv_progress_status.text = "视频压缩中..."
        Thread(Runnable {
            val s = System.currentTimeMillis()
            mFile?.apply {
                val absolutePath = mFile?.absolutePath
                val name = mFile?.name
                val newName = "compress_${name}"
                // Example: /sdcard/v/a.mp4 gives /sdcard/v/compress_a.mp4; the match ignores case
                // and replaces every occurrence of the name in the path.
                val newPath = name?.let { absolutePath?.replace(it, newName, true) }

                val s1 = System.currentTimeMillis()

                val mediaMetadataRetriever = android.media.MediaMetadataRetriever()
                try {
                    // A failed setDataSource is swallowed here, so the null width and height it
                    // leaves lead to the else branch below.
                    mediaMetadataRetriever.setDataSource(absolutePath)
                } catch (e: RuntimeException) {
                }
                val rotation = mediaMetadataRetriever.extractMetadata(
                    android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)// 视频旋转方向
                val width = mediaMetadataRetriever.extractMetadata(
                    android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)// 视频宽度
                val height = mediaMetadataRetriever.extractMetadata(
                    android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)// 视频高度
                mediaMetadataRetriever.release()


                // If either dimension is missing, for example because setDataSource failed,
                // neither compression nor upload starts, and the progress overlay is hidden.
                if (width != null && height != null) {
                    // Each side is cut to two thirds with integer division: 1920x1080 becomes
                    // 1280x720, and a side of 1000 becomes 666.
                    val videoWidth = width.toInt()
                    val videoHeight = height.toInt()
                    try {
                        VideoProcessor
                            .processor(NimApplication.appContext)
                            .input(this.absolutePath)
                            .output(newPath)
                            .outWidth(videoWidth * 2 / 3)
                            .outHeight(videoHeight * 2 / 3)
                            .bitrate(1200000)
                            .progressListener(object : VideoProgressListener {
                                // progress is scaled to a whole percent, e.g. 0.456 shows 45 %.
                                override fun onProgress(progress: Float) {
                                    mHandler.post(Runnable {
                                        tv_progress.text = "${(progress * 100).toInt()} %"
                                        tv_progress_status.text = "视频压缩中..."
                                    })
                                }

                            })
                            .process()
                        // Compression time is only logged.
                        val s2 = System.currentTimeMillis()
                        Log.e("VideoProcessor", "time = ${s2 - s1}")
                        val tmpFile = File(newPath)
                        // From here on the upload uses the compressed copy.
                        mFile = tmpFile
                        mHandler.post(Runnable {
                            tv_progress.text = "0 %"
                            httpUpload()
                        })
                    } catch (e: Exception) {
                        // After a compression error mFile is unchanged, so the original file is
                        // uploaded instead.
                        mHandler.post(Runnable {
                            toast("压缩失败")
                            httpUpload()
                        })
                    }

                } else {
                    mHandler.post(Runnable {
                        toast("压缩失败")
                        fl_progress.visibility = View.GONE
                    })
                }
            }
        }).start()
    }

    /**
     * 生命周期
     */
    override fun onResume() {
        super.onResume()
        // Stopping before starting restarts the one-shot fix each time the screen resumes.
        locationClient?.stopLocation()//停止定位后，本地定位服务并不会被销毁
        locationClient?.startLocation()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the overlay shows compression or upload progress, this returns false without
            // calling super, so the back key does not close the screen.
            if (fl_progress.visibility==View.VISIBLE) {
                return false
            }
            // Otherwise back returns RESULT_OK, the same as the title bar action.
            setResult(Activity.RESULT_OK)
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Only a fix with errorCode 0 is used. It stores the coordinates in the fields and in
     * PreferenceCache, saves the address (an empty string when it is null) and shows the city.
     */
    override fun onLocationChanged(loc: AMapLocation?) {
        loc?.apply {
            if (errorCode == 0) {
                if (!isFirstLocation) {
                    this@PublishUploadActivity.latitude = loc.latitude.toString()
                    this@PublishUploadActivity.longitude = loc.longitude.toString()
                    PreferenceCache.putCurAddress(address ?: "")
                    PreferenceCache.putLatitude(loc.latitude.toString())
                    PreferenceCache.putLongitude(loc.longitude.toString())
                    tv_location.text = city
                    if (adCode.length>5) {
                        var areaCode = "${adCode.substring(0,2)}0000" //省
                        areaCode = "${adCode.substring(0,4)}00"  //市
                    }
                }
            }
        }
    }
    /**
     * The location client is destroyed on every onDestroy, but the upload is cancelled and pending
     * posts are dropped only when the activity is finishing.
     */
    override fun onDestroy() {
        super.onDestroy()
        locationClient?.onDestroy()
        locationClient = null
        locationOption = null
        if (isFinishing) {
            executor?.cancel()
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 666 with data sets privacyType, defaulting to 1 when the extra is absent; a
        // value outside 1 to 3 leaves the label unchanged.
        if (requestCode == 666&&data!=null) {
            privateType = data.getIntExtra("type",1)
            when(privateType){
                1 -> {
                    tv_private.text = "公开"
                }
                2 -> {
                    tv_private.text = "朋友"
                }
                3 -> {
                    tv_private.text = "隐私"
                }
            }
        }
    }

    /**
     * Created during construction, so it is tied to the main thread and its callback and every
     * post run there; returning false lets Handler's own handleMessage run after the callback.
     */
    val mHandler: Handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            // Nothing to show on init success; the callback has already stored token, bucket and
            // object.
            HandleMsg.MSG_INIT_SUCCESS -> {
            }
            // 文件初始化请求失败
            HandleMsg.MSG_INIT_FAIL -> {
                // Failure messages carry the code in arg1 and the description in obj, as
                // uploadInit packs them.
                val code = msg.arg1
                val description = msg.obj as String
                Toast.makeText(
                    this@PublishUploadActivity,
                    "init fail, code: $code, msg: $description",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // 文件上传查询成功
            HandleMsg.MSG_QUERYVIDEO_SUCCESS -> {
                // A query result arrives as a list in msg.obj and is only toasted.
                val list =
                    msg.obj as List<*>
                Toast.makeText(
                    this@PublishUploadActivity,
                    "query video success: $list",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // 文件上传查询失败
            HandleMsg.MSG_QUERYVIDEO_FAIL -> {
                val code = msg.arg1
                val description = msg.obj as String
                Toast.makeText(
                    this@PublishUploadActivity,
                    "query video fail, code: $code, msg: $description",
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
            }
        }
        false
    });

    //文件初始化
    private fun uploadInit() {
        // Asks the upload library to set up an upload for mFile's name; the outcome is sent to
        // mHandler as MSG_INIT_SUCCESS or MSG_INIT_FAIL.
        if (mFile == null) {
            Toast.makeText(this,"please select file first!",Toast.LENGTH_SHORT).show()
        }
        nosUpload.fileUploadInit(
            mFile!!.name,
            null,
            -1,
            "104474857",
            "http://admin.example/api/works/callbackUrl",
            null,
            -1,
            null,
            object :
                NOSUploadHandler.UploadInitCallback {
                override fun onSuccess(
                    token: String,
                    bucket: String,
                    `object`: String
                ) {
                    mNosToken = token
                    mObject = `object`
                    mBucket = bucket
                    val message = Message.obtain(
                        mHandler,
                        HandleMsg.MSG_INIT_SUCCESS
                    )
                    mHandler.sendMessage(message)
                }

                override fun onFail(
                    code: Int,
                    description: String
                ) {
                    val message = Message.obtain(
                        mHandler,
                        HandleMsg.MSG_INIT_FAIL
                    )
                    message.arg1 = code
                    message.obj = description
                    mHandler.sendMessage(message)
                }
            })
    }

    /**
     * 上传操作
     */
    fun httpUpload() {
        // Runs on the main thread after compression, from the posted success or failure runnable.
        tv_progress_status.text = "视频上传中..."
        // These three fields are set only in UploadInitCallback.onSuccess. If the upload starts
        // before init has succeeded, it is skipped and the progress overlay is hidden.
        if (mObject == null || mBucket == null) {
            // 必须首先调用init方法初始化文件名和bucket，然后才能调用upload方法
            fl_progress.visibility = View.GONE
            toast("上传失败")
            return
        }
        if (mNosToken == null) {
            return
        }
        // The upload runs on its own thread because executor.join below blocks until it ends.
        Thread(Runnable {
            var ctxStr: String? = null
            // A stored context for this file lets the upload resume; null or empty means it starts
            // from the beginning.
            val uploadContext = nosUpload.getUploadContext(mFile)
            ctxStr = if (uploadContext == null || uploadContext == "") {
                null
            } else {
                uploadContext
            }
            try {
                executor = nosUpload.putFileByHttp(
                    mFile,
                    ctxStr,
                    mBucket,
                    mObject,
                    mNosToken,
                    object :
                        NOSUploadHandler.UploadCallback {
                        override fun onUploadContextCreate(
                            requestUrl: String?,
                            uploadContext: String?
                        ) {
                            // Saving the context per file lets a later attempt on the same file
                            // resume where this one stopped.
                            nosUpload.setUploadContext(mFile, uploadContext)
                        }

                        override fun onProcess(current: Long, total: Long) {
                            // Guards the division; e.g. 512000 of 2048000 bytes shows 25 %.
                            if (total == 0L) return
                            mHandler.post(Runnable {
                                tv_progress.text = "${(current * 100 / total).toInt()} %"
                            })
                        }

                        override fun onSuccess(ret: CallRet?) {
                            executor = null
                            // Clearing the context to empty makes the next upload of the same file
                            // start fresh.
                            nosUpload.setUploadContext(mFile, "")
                            fl_progress.visibility = View.GONE
                            toast("上传成功")
                            val callbackRetMsg = ret?.callbackRetMsg
                            if (callbackRetMsg !=null) {
                                // The reply must be JSON with a ret object holding vid; without it
                                // the video is uploaded but not published.
                                val jsonObject = JSONObject(callbackRetMsg)
                                if (jsonObject.has("ret")&&jsonObject.getJSONObject("ret")!=null&&jsonObject.getJSONObject("ret").has("vid")) {
                                    val vid = jsonObject.getJSONObject("ret").getString("vid")
                                    if (vid!=null) {
                                        mHandler.post(Runnable {
                                            // Coordinates are sent only when the switch is on;
                                            // otherwise both are null.
                                            if (switch_location.isChecked) {
                                                viewModel.uploadVideo(vid,et_content.text.toString(),privateType,latitude,longitude)
                                            }else {
                                                viewModel.uploadVideo(vid,et_content.text.toString(),privateType,null,null)
                                            }
                                        })

                                    }
                                }
                            }
                        }

                        override fun onFailure(ret: CallRet) {
                            // Each final callback clears executor so onDestroy has nothing left to
                            // cancel.
                            executor = null
                            Toast.makeText(
                                this@PublishUploadActivity,
                                "upload fail",
                                Toast.LENGTH_SHORT
                            ).show()
                            mHandler.post(Runnable {
                                tv_progress.text = "0 %"
                                fl_progress.visibility = View.GONE
                            })
                        }

                        override fun onCanceled(ret: CallRet) {
                            executor = null
                            Toast.makeText(
                                this@PublishUploadActivity,
                                "upload cancel",
                                Toast.LENGTH_SHORT
                            ).show()
                            mHandler.post(Runnable {
                                tv_progress.text = "0 %"
                                fl_progress.visibility = View.GONE
                            })
                        }
                    })
                // join keeps this thread alive until the upload finishes, fails or is cancelled.
                if (executor != null) {
                    executor?.join()
                }
            } catch (ex: Exception) {
                // Any exception from starting or waiting on the upload hides the overlay.
                mHandler.post(Runnable {
                    fl_progress.visibility = View.GONE
                })
            }
        }).start()
    }

    private fun loadDefaultAcceleratorConf() {
        // If a setter throws, its stack trace is printed and the setters after it are skipped, so
        // those settings keep their defaults.
        try {
            acceleratorConf.setChunkSize(32768)
            acceleratorConf.setChunkRetryCount(2)
            acceleratorConf.setConnectionTimeout(10000)
            acceleratorConf.setSoTimeout(30000)
            acceleratorConf.setLbsConnectionTimeout(10000)
            acceleratorConf.setLbsSoTimeout(10000)
            acceleratorConf.setRefreshInterval(7200L)
            acceleratorConf.setMonitorInterval(120000L)
            acceleratorConf.setMonitorThread(true)
        } catch (e: InvalidChunkSizeException) {
            e.printStackTrace()
        } catch (e: InvalidParameterException) {
            e.printStackTrace()
        }
    }
    companion object {
        /**
         * context must be an Activity for the cast to work; the caller gets the result back under
         * REQUEST_PUBLISH.
         */
        fun startActivity(context: Context, url: String, type: PUBLISH_TYPE) {
            val intent = Intent(context, PublishUploadActivity::class.java)
            intent.putExtra("url",url)
            intent.putExtra("type", type)
            (context as Activity).startActivityForResult(intent, REQUEST_PUBLISH)

        }
        const val REQUEST_PUBLISH = 789

        /**
         * What codes mHandler's callback switches on; uploadInit sends the first two.
         */
        private object HandleMsg {
            const val MSG_INIT_SUCCESS = 0
            const val MSG_INIT_FAIL = 1
            const val MSG_QUERYVIDEO_SUCCESS = 2
            const val MSG_QUERYVIDEO_FAIL = 3
        }

    }
}
