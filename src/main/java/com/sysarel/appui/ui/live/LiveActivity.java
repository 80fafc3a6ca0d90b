/*
 * Runs the host side of a live room: a camera preview with beauty filters, going live, audience
 * link requests, and PK matches between two hosts. initData finds the views and registers the
 * observers, then a permission grant starts the local preview. The start button checks the title
 * and cover and asks the presenter to create the room; onCreateLiveSuccess stores the room ids and
 * push URL, and createLiveAVRoom joins the AV room and the chat room. PK progress lives in
 * pkStateEnum and in the score and timer fields, which customPKNotificationObserver,
 * updateGiftList and pkHander all change. Camera frames pass through stateObserver's frame filter,
 * which builds the VideoEffect on first use and applies it.
 */
package com.sysarel.appui.ui.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ObjectUtils;
import com.netease.chatroom.demo.adapter.GiftAdapter;
import com.netease.chatroom.demo.constant.GiftConstant;
import com.netease.chatroom.demo.constant.GiftType;
import com.netease.chatroom.demo.constant.LiveType;
import com.netease.chatroom.demo.constant.MicStateEnum;
import com.netease.chatroom.demo.constant.PKStateEnum;
import com.netease.chatroom.demo.constant.PushMicNotificationType;
import com.netease.chatroom.demo.helper.ChatRoomMemberCache;
import com.netease.chatroom.demo.helper.GiftCache;
import com.netease.chatroom.demo.helper.MicHelper;
import com.netease.chatroom.demo.model.Gift;
import com.netease.chatroom.demo.model.InteractionMember;
import com.netease.chatroom.demo.model.SimpleAVChatStateObserver;
import com.netease.chatroom.demo.utils.TimeUtil;
import com.netease.nim.avchatkit.common.util.ScreenUtil;
import com.netease.nim.rtskit.common.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.zhenyu.DemoCache;
import com.netease.nim.zhenyu.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveCompositingLayout;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.avchat.video.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.video.AVChatTextureViewRenderer;
import com.netease.nimlib.sdk.avchat.video.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.recordvideo.BeautyLevelBean;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.VideoEffectFactory;
import com.sysarel.appui.kotlinutil.ImageUtilsKt;
import com.sysarel.appui.kotlinutil.ToolKt;
import com.sysarel.appui.model.bean.LiveGoodBean;
import com.sysarel.appui.mvp.BaseBean;
import com.sysarel.appui.mvp.UploadPicContract;
import com.sysarel.appui.mvp.UploadPicPresenter;
import com.sysarel.appui.mvp.login.LiveContract;
import com.sysarel.appui.mvp.login.LiveEnterRoomBean;
import com.sysarel.appui.mvp.login.LivePrecenter;
import com.sysarel.appui.ui.live.bean.LiveInviteUserBean;
import com.sysarel.appui.ui.live.widget.InteractionApplyPopView;
import com.sysarel.appui.ui.live.widget.InteractionSettingPopView;
import com.sysarel.appui.ui.live.widget.LiveShopPopView;
import com.sysarel.appui.ui.activity.GoodDetailActivity;
import com.sysarel.appui.ui.live.widget.PkApplyPopView;
import com.sysarel.appui.ui.live.widget.PkSettingPopView;
import com.sysarel.appui.ui.live.widget.PkUserInfoPopView;
import com.sysarel.appui.ui.widget.dialog.MessageDialog;
import com.sysarel.appui.ui.widget.dialog.NotifyDialog;
import com.sysarel.appui.utils.GifSizeFilter;
import com.sysarel.appui.utils.Glide4Engine;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * <p>
 * 直播端
 * </p>
 */
public class LiveActivity extends LivePlayerBaseActivity implements LiveContract.IView, UploadPicContract.IView {
    private static final String TAG = "LiveActivity";

    /**
     * Sends room creation and finish feedback to the server; it reports back through
     * onCreateLiveSuccess and onFinishCommitSuccess on this activity.
     */
    private LivePrecenter livePresenter = new LivePrecenter(this);
    /**
     * Uploads the chosen cover picture; the URL comes back in onUploadPicSuccess and becomes the
     * cover that masterCreateChatRoom requires before going live.
     */
    private UploadPicPresenter uploadPicPresenter = new UploadPicPresenter(this);

    /**
     * Delay in milliseconds for both the PK invitation timeout and the audience link timeout, so
     * each gives up after ten seconds without an answer.
     */
    private final int USER_JOIN_OVERTIME = 10000; // 连麦超时时间(10s)

    /**
     * Request code passed to the picture picker and matched again in onActivityResult.
     */
    private final static int REQUEST_CHOOSE_LICENCE = 777;

    ////////////////////////////////////////////////////   参 数 ////////////////////////////////////////////////////////
    private boolean isVideoFlashOpen = false;
    /**
     * Slider positions saved per filter, so switching filters restores the beauty and contrast
     * last set for that filter. initFilter fills it for every filter except none, so only non-none
     * filters may be looked up.
     */
    private Map<VideoEffect.FilterType, BeautyLevelBean> beautyMap = new HashMap<>();

    /**
     * Built on the first frame the filter sees and cleared by releaseVideoEffect; while it is null
     * no effect is applied, and the next frame builds a new one.
     */
    private VideoEffect mVideoEffect;
    /**
     * Built once in startEngine and reused across engine restarts; the flash and camera switch
     * buttons act through it.
     */
    private AVChatCameraCapturer mVideoCapturer;
    private String musicPath;
    /**
     * Created in videoFrameFilter next to the effect; releaseVideoEffect posts the effect teardown
     * to it so that teardown runs on the thread that created it.
     */
    private Handler mVideoEffectHandler;
    /**
     * Filter picked in the radio group. The frame filter skips the RGBA conversion when it is
     * none, and the seek bars store their values under this key.
     */
    private VideoEffect.FilterType curType = VideoEffect.FilterType.nature;

    /**
     * Maps each radio button id to its filter; built in initFilter and read by the group's change
     * listener.
     */
    private SparseArray<VideoEffect.FilterType> filterArray;
    private RadioGroup filterGroup;
    private ViewGroup filterLayout;
    private ViewGroup faceu_layout;
    private SeekBar beautySeekbar;
    private SeekBar exposureSeekbar;
    /**
     * Last frame width and height seen by the filter; a change calls notifyCapturerConfigChange so
     * the frames right after a size change are dropped.
     */
    private int mCurWidth;
    private int mCurHeight;
    private int rotation;
    private View shotCover;
    /**
     * Local preview surface; startEngine binds it, and onConfigurationChanged binds it again after
     * the views are rebuilt.
     */
    private AVChatTextureViewRenderer videoRender;


    ////////////////////////////////////////////////////   直播 ////////////////////////////////////////////////////////
    /**
     * 推流地址
     */
    private String pushUrl;

    /**
     * 封面地址
     */
    private String cover = null;


    /**
     * PK state shared by the PK button, the notification observer, the close paths and the link
     * dialog; its value decides whether a new invitation, a cancel or a leave is allowed.
     */
    PKStateEnum pkStateEnum = PKStateEnum.NONE; // PK状态

    /**
     * pk 主播账号
     */
    String pkAccount = null;

    /**
     * 对方pk云信账号
     */
    private String peerPushAccount;

    /**
     * Set by onDisconnected and cleared by onConnected. While it is set, initData skips the
     * permission request, so there is no preview, and the start button only shows a network toast.
     */
    private boolean disconnected = false; // 断网

    /**
     * True once the AV room has been created or joined; checkCloseLive asks for confirmation when
     * it is set and closes at once when it is not.
     */
    private boolean isStartLive = false;
    /**
     * Stops a second create-room reply from starting a second live; set when a successful reply is
     * accepted and cleared on every creation failure.
     */
    private boolean isStartLiving = false;
    private boolean isPermissionGrant = false;
    /**
     * True while the RTC engine is stopped. startEngine refuses to run unless it is true, and
     * leaveAndReleaseAVRoom returns at once while it is true, so starts and releases stay paired.
     */
    private boolean isReleaseEngine = true;
    /**
     * Lets the frame filter apply its default beauty level, filter level and filter once for each
     * effect instance; the teardown clears it so a new effect gets them again.
     */
    private boolean isFilterTypeSet = false;

    /**
     * Last quality reported for this device; -1 means no report has arrived yet.
     */
    private int networkQuality = -1;
    /**
     * Written on the UI thread and read in the frame callback, hence volatile. While true,
     * onVideoFrameFilter hands frames back untouched so the effect can be torn down safely.
     */
    volatile boolean isUnInitVideoEffect = false;

    /**
     * 动态改变分辨率时用到
     */
    private int mDropFramesWhenConfigChanged = 0;

    /**
     * Accounts that joined during this live, keyed by account so a repeat join counts once; its
     * size is the audience total shown on the finish screen.
     */
    private Map<String, String> totalMember = new HashMap<>();

    ////////////////////////////////////////////////////   礼物 ////////////////////////////////////////////////////////
    private List<Gift> giftList = new ArrayList<>();

    ////////////////////////////////////////////////////   连麦 ////////////////////////////////////////////////////////
    private int interactionCount = 0;
    /**
     * Audience members who applied to link and are waiting for an answer; interactionCount is kept
     * in step with it and feeds the badge.
     */
    private List<InteractionMember> interactionDataSource = new ArrayList<>();
    /**
     * Members being linked or already linked. doLink appends to it, and the join, reject, leave
     * and close callbacks remove members from it.
     */
    private LinkedList<InteractionMember> currentInteractionMembers = new LinkedList<>(); //已连麦的用户
    /**
     * Copy of the linked members taken in justLeaveAVRoom; onUserJoined looks here when a
     * rejoining account is no longer in the current list.
     */
    private LinkedList<InteractionMember> cacheInteractionMembers = new LinkedList<>(); //已连麦的用户

    /**
     * Reset to whether currentInteractionMembers is non-empty after each change; an incoming PK
     * invitation is answered INVALID while it is true.
     */
    protected boolean isHasAudienceOnLink = false; // 存在观众连麦

    ////////////////////////////////////////////////////////////////// PK ////////////////////////////////////////////////////////////////
    int pkDuration = 0;
    /**
     * PK length in seconds picked in the settings pop; sendPk copies it into pkDuration, so the
     * default of 100 gives a 100-second countdown.
     */
    private int pkSelfDuration = 100;
    /**
     * Timer that ticks pkHander once a second during a PK; startPkTimer and stopPkTimer own it.
     */
    private Timer timer;
    /**
     * Wall-clock milliseconds that the countdown measures from; switchNormalOrPKLayout sets it
     * when the PK layout appears.
     */
    long pkDurationStart; //游戏开始时间
    /**
     * The message what code shared by the timer ticks, the handler check and the removeMessages
     * calls.
     */
    private int pkTimeTag = 11; //pk倒计时
    private String pkNickName;
    private String pkHeadImg;
    String pkMeetingName;
    /**
     * Pixel span of the score bar, set in initData to the screen width minus 60 dp, so a 1080 px
     * screen at density 3 gives 900.
     */
    private int totalProgress;
    /**
     * Score this side has earned from gifts in the current PK; it is sent to the peer and written
     * to the room extension.
     */
    int pkScore = 0;
    /**
     * Score the peer last reported with command 16; it is reset to zero when the PK layout
     * appears.
     */
    private int pkScorePree = 0;
    /**
     * True when no PK is running or this side's countdown has ended; gifts add score only while it
     * is false.
     */
    boolean isPkEnd = true; // 是否游戏结束
    /**
     * Whether the peer has reported that its countdown ended; the room creator works out the
     * result only once this and its own flag are both true.
     */
    boolean isPkEndPee = true; // 是否游戏结束
    /**
     * Last room extension received, null included.
     */
    private Map<String, Object> pkExtension;
    /**
     * Account that created the PK AV room, which is always the invited host. Only that side works
     * out and announces the result.
     */
    String pkCreator;


    /**
     * Created with the activity on the main thread, so ticks sent from the timer thread update
     * views there. Each tick gets the remaining seconds as pkDuration minus the whole seconds
     * since pkDurationStart: with pkDuration 100 and 30500 ms elapsed, 30500/1000 is 30, leaving
     * 70.
     */
    protected Handler pkHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == pkTimeTag) {
                int diff = pkDuration - (int) (System.currentTimeMillis() - pkDurationStart) / 1000;
                if (diff > 0) {
                    videoPkDuration.setText(TimeUtil.secToMinTime(diff));
                } else {
                    stopPkTimer();
                    videoPkDuration.setText("00:00");

                    // At zero the countdown stops, this side is marked ended, and the peer is told
                    // with pk_end so it can set its isPkEndPee.
                    isPkEnd = true;
                    //发送游戏结束通知,并更新房间信息
                    JSONObject peePkEnd = new JSONObject();
                    peePkEnd.put("pk_end", true);
                    MicHelper.getInstance().sendCustomPKNotify(pkAccount, 17, null, peePkEnd);

                    // Only the room creator works out the result, and only if the peer has already
                    // ended. Otherwise it waits for the peer's end notice, which the observer's
                    // command 17 branch handles.
                    if (TextUtils.equals(pkCreator, DemoCache.getAccount()) && isPkEndPee) {
                        pkEndResult();
                    } else {
                        JSONObject pkPeeEnd = new JSONObject();
                        pkPeeEnd.put("pk_end", true);
                        MicHelper.getInstance().sendCustomPKNotify(pkAccount, 17, null, pkPeeEnd);
                    }
                }
            }
        }
    };

    /**
     * pk 倒计时
     */
    public void startPkTimer() {
        // Cancelling any earlier timer and pending ticks first stops a restart from running two
        // countdowns side by side.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        pkHander.removeMessages(pkTimeTag);
        timer = new Timer();
        // Ticks start at once and repeat every 1000 ms; the work is handed to pkHander because the
        // TimerTask runs on the timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                pkHander.sendEmptyMessage(pkTimeTag);
            }
        }, 0, 1 * 1000);
    }

    /**
     * 停止pk 倒计时
     */
    public void stopPkTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        pkHander.removeMessages(pkTimeTag);
        // Zeroing pkDuration means a tick already in the queue would see a non-positive remainder.
        pkDuration = 0;
    }

    /**
     * Opens this screen as the room creator; type true picks video and false picks audio, and
     * parseIntent reads it back. The single-top and clear-top flags reuse an instance already on
     * top of the task instead of stacking a new one.
     */
    public static void start(Context context, boolean type) {
        Intent intent = new Intent();
        intent.setClass(context, LiveActivity.class);
        intent.putExtra("EXTRA_MODE", type);
        intent.putExtra("EXTRA_CREATOR", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    ////////////////////////////////////////////  UI  Start  //////////////////////////////////////////////////////////

    @Override
    public int getLayoutResId() {
        return R.layout.activity_live;
    }

    /**
     * Order matters here. The views must exist before updateRoomUI and isMasterShowUI, and the
     * observers must be registered before any PK notification can arrive. The permission request
     * comes last because its grant starts the camera preview.
     */
    @Override
    public void initData() {
        super.initData();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        totalProgress = ToolKt.getScreenWidth() - ToolKt.getDp(60);

        findViews();
        updateRoomUI(true);
        isMasterShowUI();
        loadGift();
        registerLiveObservers(true);
        // Offline, the method stops before asking for permissions, so no preview starts until the
        // screen is created again.
        if (disconnected) {
            ToolKt.toast(R.string.net_broken);
            return;
        }

        requestLivePermission();
    }

    /**
     * Shows controls by role: the creator gets the start layout, top bar and PK button, and anyone
     * else gets the live controls and the gift button.
     */
    private void isMasterShowUI() {
        if (isCreator) {
            //是主播
            startLayout.setVisibility(View.VISIBLE);
            layout_top.setVisibility(View.VISIBLE);
            livingLayout.setVisibility(View.GONE);
            giftBtn.setVisibility(View.GONE);
            pkBtn.setVisibility(View.VISIBLE);
        } else {
            //是用户
            startLayout.setVisibility(View.GONE);
            livingLayout.setVisibility(View.VISIBLE);
            giftBtn.setVisibility(View.VISIBLE);
            layout_top.setVisibility(View.GONE);
            pkBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void requestLivePermission() {
        // The consumer gets true only when all five permissions are granted; any refusal finishes
        // the activity.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                .subscribe((Consumer<Boolean>) aBoolean -> {
                    if (aBoolean) {
                        // In video mode the placeholder image is hidden so the camera preview can
                        // be seen.
                        if (liveType == LiveType.VIDEO_TYPE) {
                            startLiveBgIv.setVisibility(View.GONE);
                        }
                        isPermissionGrant = true;
                        startPreview();
                    } else finish();
                });
    }

    @Override
    protected void parseIntent() {
        super.parseIntent();
        // A missing extra counts as video.
        boolean isVideo = getIntent().getBooleanExtra("EXTRA_MODE", true);
        liveType = isVideo ? LiveType.VIDEO_TYPE : LiveType.AUDIO_TYPE;
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same close logic as the two close icons instead of finishing
        // straight away.
        checkCloseLive();
    }

    @Override
    protected void onDestroy() {
        // Teardown order matters. The AV room is left while the engine flag still says it is
        // running, and releaseEngine then sets the flag. The PK timer stops so no tick touches
        // views that are going away, popups are dismissed, and the observers are unregistered
        // before the base class tears down.
        LogUtil.e(TAG, "onDestroy");
        totalMember.clear();
        leaveAndReleaseAVRoom();
        releaseEngine();
        giftList.clear();
        stopPkTimer();

        dismissAllDialog();
        registerLiveObservers(false);
        super.onDestroy();
    }

    @Override
    protected void findViews() {
        super.findViews();

        rootView = (ViewGroup) findViewById(R.id.root_layout);


        videoRender = (AVChatTextureViewRenderer) findViewById(R.id.video_render);
        // Each helper below only looks up its own views and hooks its listeners; initPopView
        // builds the popups that later click handlers and dismissAllDialog rely on.
        initStartLayout();
        initFilter();
        initLivingLayout();
        initFinishLayout();
        findInteractionMemberLayout();
        initPkLayout();
        initPopView();

    }

    private LiveShopPopView shopPopView;


    private ViewGroup liveFinishLayout;
    /**
     * The finish overlay's empty click listener makes it take every tap, so controls underneath
     * can't be reached. The close icon leaves the chat room, and the commit button sends the
     * feedback text, whose success also leaves through onFinishCommitSuccess.
     */
    private void initFinishLayout() {
        liveFinishLayout = findViewById(R.id.live_finish_layout);
        ImageView img = findViewById(R.id.iv_finish_close);
        Button btn = (Button) findViewById(R.id.btn_finish_commit);
        EditText et = (EditText) findViewById(R.id.et_finish_feedback);

        tv_finish_totalnum = findViewById(R.id.tv_finish_totalnum);

        liveFinishLayout.setOnClickListener(v -> {
        });

        img.setOnClickListener(v -> {
            exitChatRoom();
        });

        btn.setOnClickListener(v -> livePresenter.liveFinishCommit(et.getText().toString()));
    }

    /**
     * 获取底部布局
     */
    private void initLivingLayout() {
        livingLayout = findViewById(R.id.live_control_layout);

        // The follow button is hidden because the host can't follow their own room.
        findViewById(R.id.tv_attention).setVisibility(View.GONE);
        btnCloseRoom = findViewById(R.id.iv_living_close);
    }

    /**
     * 初始化弹出框
     */
    private void initPopView() {
        // Each popup is built once and given its listener here; the PK button, the link button and
        // the listener callbacks only show or dismiss these instances.
        pkApplyPop = new PkApplyPopView(this);
        pkApplyPop.setOnPkApplyListener(pkApplyListener);
        pkSettingPop = new PkSettingPopView(this);
        pkSettingPop.setOnPkSettingListener(pkSettingListener);
        pkUserPop = new PkUserInfoPopView(this);
        pkUserPop.setOnPkUserInfoListener(pkUserInfoListener);

        interactionSetPop = new InteractionSettingPopView(this);
        interactionSetPop.setOnInteractionSettingListener(interactionSetListener);


        interactionApplyPop = new InteractionApplyPopView(this);
        interactionApplyPop.setOnInteractionApplyListener(interactionApplyListener);

        shopPopView = new LiveShopPopView(this);
        shopPopView.setOnPkApplyListener(liveShopListeler);
    }

    /**
     * 关闭所有的的弹窗
     */
    private void dismissAllDialog() {
        // Each check tolerates a popup that is null or already hidden, so calling this at any
        // point only closes what is actually open.
        if (pkDialog != null && pkDialog.isShow()) {
            pkDialog.dismiss();
        }
        if (pkApplyPop != null && pkApplyPop.isShowing()) {
            pkApplyPop.dismiss();
        }
        if (pkSettingPop != null && pkSettingPop.isShowing()) {
            pkSettingPop.dismiss();
        }
        if (pkUserPop != null && pkUserPop.isShowing()) {
            pkUserPop.dismiss();
        }
        if (interactionSetPop != null && interactionSetPop.isShowing()) {
            interactionSetPop.dismiss();
        }
        if (interactionApplyPop != null && interactionApplyPop.isShowing()) {
            interactionApplyPop.dismiss();
        }
    }

    private ViewGroup layout_top;
    private ViewGroup startSwitchBtn;
    private ViewGroup startBeautyBtn;

    private ViewGroup startFlashBtn;
    private ImageView flashBtn;
    private View startLayout;
    private ImageView startClose;

    private ImageView ivStartCover;
    private TextView etStartName;
    private ImageView startLiveBgIv;
    private Button startBtn;

    /**
     * 初始化开始布局的控件
     */
    private void initStartLayout() {

        // The cover row, start button and close icon are wired here through buttonClickListener;
        // the switch, flash and beauty buttons are wired in setListener.
        startSwitchBtn = findViewById(R.id.start_switch_btn);
        layout_top = findViewById(R.id.layout_top);
        startBeautyBtn = findViewById(R.id.start_beauty_btn);
        startFlashBtn = findViewById(R.id.start_flash_btn);
        flashBtn = findViewById(R.id.flash_btn);
        startLayout = findViewById(R.id.start_layout);
        startLiveBgIv = findViewById(R.id.start_live_bg_iv);
        startClose = findViewById(R.id.iv_start_live_close);

        ivStartCover = findViewById(R.id.iv_start_cover);
        etStartName = findViewById(R.id.et_start_title);

        startClose = findViewById(R.id.iv_start_live_close);
        startBtn = findViewById(R.id.start_live_btn);

        findViewById(R.id.ll_start_cover).setOnClickListener(buttonClickListener);
        startBtn.setOnClickListener(buttonClickListener);
        startClose.setOnClickListener(buttonClickListener);
    }


    /**
     * 打开或关闭闪光灯
     */
    private void openCloseFlash() {
        // 闪光灯异常
        if (mVideoCapturer.setFlash(!isVideoFlashOpen) != 0) {
            ToolKt.toast("无法打开闪光灯");
            return;
        }
        // updateFlashIcon flips isVideoFlashOpen, so the check below reads the state just switched
        // to.
        updateFlashIcon();
        if (!isVideoFlashOpen) {
            ToolKt.toast("闪光灯已关闭");
        } else {
            ToolKt.toast("闪光灯已打开");
        }
    }

    /**
     * Flips both the stored flag and the icon. It runs after a successful setFlash, and after a
     * camera switch when the flash was on, which marks it off.
     */
    private void updateFlashIcon() {
        if (isVideoFlashOpen) {
            isVideoFlashOpen = false;
            flashBtn.setImageResource(R.mipmap.ic_record_flash_close);
        } else {
            isVideoFlashOpen = true;
            flashBtn.setImageResource(R.mipmap.ic_record_flash_open);
        }
    }


    /**
     * Maps the radio buttons to filters, gives each real filter its own slider record, and hooks
     * the group and both sliders; the effect is only touched once the frame filter has built it.
     */
    private void initFilter() {
        filterArray = new SparseArray<>();
        filterArray.put(R.id.no_filter_btn, VideoEffect.FilterType.none);
        filterArray.put(R.id.filter_a_btn, VideoEffect.FilterType.nature);
        filterArray.put(R.id.filter_b_btn, VideoEffect.FilterType.fairytale);
        filterArray.put(R.id.filter_c_btn, VideoEffect.FilterType.clean);
        filterArray.put(R.id.filter_d_btn, VideoEffect.FilterType.healthy);
        filterArray.put(R.id.filter_e_btn, VideoEffect.FilterType.tender);
        filterArray.put(R.id.filter_f_btn, VideoEffect.FilterType.whiten);

        beautyMap.put(VideoEffect.FilterType.nature, new BeautyLevelBean());
        beautyMap.put(VideoEffect.FilterType.fairytale, new BeautyLevelBean());
        beautyMap.put(VideoEffect.FilterType.clean, new BeautyLevelBean());
        beautyMap.put(VideoEffect.FilterType.healthy, new BeautyLevelBean());
        beautyMap.put(VideoEffect.FilterType.tender, new BeautyLevelBean());
        beautyMap.put(VideoEffect.FilterType.whiten, new BeautyLevelBean());

        exposureSeekbar = findView(R.id.exposure_seekbar);
        beautySeekbar = findView(R.id.beauty_seekbar);
        filterGroup = findView(R.id.filter_group);
        filterLayout = findView(R.id.shortvideo_filter_layout);
        faceu_layout = findView(R.id.faceu_layout);
        faceu_layout.setOnClickListener(filterClickListener);
        findView(R.id.shortvideo_filter_layout).setOnClickListener(filterClickListener);

        // Nothing happens until the effect exists. Picking none hides the slider panel; any other
        // filter moves the sliders back to that filter's saved values.
        filterGroup.setOnCheckedChangeListener((group, checkedId) -> {
            int id = group.getCheckedRadioButtonId();
            if (mVideoEffect != null) {
                curType = filterArray.get(id);
                mVideoEffect.setFilterType(filterArray.get(id));
                if (curType != VideoEffect.FilterType.none) {
                    // beautyMap has no entry for none, so these lookups only run for real filters.
                    beautySeekbar.setProgress(beautyMap.get(curType).getBeauty());
                    exposureSeekbar.setProgress(beautyMap.get(curType).getContrast());
                    faceu_layout.setVisibility(View.VISIBLE);
                } else {
                    faceu_layout.setVisibility(View.GONE);
                }
            }
        });

        beautySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mVideoEffect != null) {
                    // Integer division turns the slider position into a level, so position 45
                    // becomes level 2, while the raw position is saved for the current filter.
                    mVideoEffect.setBeautyLevel(i / 20);
                    beautyMap.get(curType).setBeauty(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        exposureSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (mVideoEffect != null) {
                    // The position is scaled to a fraction, so 50 becomes 0.5, and the raw value
                    // is stored as the filter's contrast.
                    mVideoEffect.setFilterLevel(i / 100f);
                    beautyMap.get(curType).setContrast(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Checking filter_a selects nature, which matches curType's starting value; the listener
        // does nothing until the effect exists.
        filterGroup.check(R.id.filter_a_btn);
        faceu_layout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void findGiftLayout() {
        super.findGiftLayout();
        // The adapter shares giftList itself, so changes to the list show after
        // notifyDataSetChanged.
        adapter = new GiftAdapter(giftList, this);
    }

    private LinearLayout videoDisplayLayout;
    private ViewGroup videoPkLayout;
    private ViewGroup videoPkDurationLayout;
    private TextView videoPkDuration;
    protected TextView pkVideoBg;
    private TextView tvPkScore;

    private TextView pkName;

    private TextView tvPkScorePree;

    private View pkScoreProgress;
    private ViewGroup videoPkLivingLayout;
    protected AVChatTextureViewRenderer pkVideoRender;

    private RelativeLayout pkVideoCloseBtn;

    /**
     * Finds the PK views. The score bar starts at half the screen width to show an even split, and
     * the PK close button goes through canclePk's confirmation.
     */
    protected void initPkLayout() {
        videoDisplayLayout = (LinearLayout) findViewById(R.id.video_display_layout);
        videoPkLayout = (ViewGroup) findViewById(R.id.pk_video_layout);
        videoPkDurationLayout = (ViewGroup) findViewById(R.id.layout_pk_duration);
        videoPkDuration = findViewById(R.id.pk_duration);

        pkName = findViewById(R.id.pk_name);
        tvPkScorePree = findViewById(R.id.tv_progress_num_right);
        tvPkScore = findViewById(R.id.tv_progress_num_left);
        pkScoreProgress = findViewById(R.id.view_score_progress);
        ViewGroup.LayoutParams lp = pkScoreProgress.getLayoutParams();
        int width = ToolKt.getScreenWidth() / 2;
        lp.width = width;
        pkScoreProgress.setLayoutParams(lp);

        videoPkLivingLayout = (ViewGroup) findViewById(R.id.pk_living_layout);
        pkVideoRender = (AVChatTextureViewRenderer) findViewById(R.id.pk_video_render);
        pkVideoBg = findViewById(R.id.no_video_bg);
        pkVideoCloseBtn = (RelativeLayout) findViewById(R.id.pk_close_btn);
        pkVideoCloseBtn.setOnClickListener(view -> canclePk());
    }

    @Override
    public void setListener() {
        // Called after findViews has filled these fields, because each listener is hooked on a
        // view looked up there.
        startSwitchBtn.setOnClickListener(buttonClickListener);
        startFlashBtn.setOnClickListener(buttonClickListener);
        startBeautyBtn.setOnClickListener(filterClickListener);

        btnCloseRoom.setOnClickListener(buttonClickListener);
        interactionBtn.setOnClickListener(buttonClickListener);

        pkBtn.setOnClickListener(pkListener);
        giftBtn.setOnClickListener(buttonClickListener);
    }

    private void showPKMessage(String msg) {
        // Shows a plain message in the PK user pop, used for the peer's reject, invalid and busy
        // replies.
        pkUserPop.showMsg(msg);
    }

    /**
     * 获取pk邀请的等待布局
     */
    private void showPKWaitingLayout() {
        // Shows the waiting pop with empty nickname and avatar, because at invite time the peer's
        // profile has not arrived yet.
        if (pkUserPop != null) {
            pkUserPop.showWaitMsg("", "", "等待对方接受PK中...");
        }
    }

    /**
     * The beauty buttons open the filter panel, and tapping the panel's own background closes it.
     */
    View.OnClickListener filterClickListener = v -> {
        switch (v.getId()) {
            case R.id.beauty_btn:
            case R.id.start_beauty_btn:
                filterLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.shortvideo_filter_layout:
                filterLayout.setVisibility(View.GONE);
                break;
        }
    };

    /**
     * One handler for most buttons, picked by view id. Starting checks the network first, and a
     * camera switch with the flash on marks the flash off.
     */
    View.OnClickListener buttonClickListener = v -> {
        switch (v.getId()) {
            case R.id.gift_btn:
                showGiftLayout();
                break;
            case R.id.iv_living_close:
            case R.id.iv_start_live_close:
                checkCloseLive();
                break;
            case R.id.iv_interaction:
                showInteractionLayout();
                break;
            case R.id.ll_start_cover:
                startRequestPhotoPermision();
                break;
            case R.id.start_flash_btn:
                openCloseFlash();
                break;
            case R.id.start_live_btn:
                if (disconnected) {
                    ToolKt.toast(R.string.net_broken);
                } else {
                    boolean isVideo = liveType == LiveType.VIDEO_TYPE;
                    masterCreateChatRoom(isVideo);
                }
                break;
            case R.id.start_switch_btn:
            case R.id.switch_btn:
                if (mVideoCapturer != null) {
                    mVideoCapturer.switchCamera();
                }
                if (isVideoFlashOpen) {
                    updateFlashIcon();
                }
                break;
        }
    };

    /**
     * The PK button's action depends on pkStateEnum. Nickname and avatar fall back to empty
     * strings when no peer profile has been received.
     */
    private View.OnClickListener pkListener = (v) -> {
        Log.i(TAG, "click pkbtn, pkStatus = " + pkStateEnum);
        String showMsg;
        String nick = "";
        String headImg = "";

        if (!ToolKt.isEmpty(pkNickName)) {
            nick = pkNickName;
        }

        if (!ToolKt.isEmpty(pkHeadImg)) {
            headImg = pkHeadImg;
        }
        switch (pkStateEnum) {
            // With no PK under way, a timed-out invite or a finished PK, a new invitation can be
            // started, so the apply pop opens.
            case NONE:
            case INVITE_TIME_OUT:
            case EXITED:
                if (this.pkApplyPop != null) {
                    this.pkApplyPop.show();
                }
                break;
            // While the invitation is still open, the button shows the waiting message again
            // instead of letting a second invite be sent.
            case WAITING:
            case ONLINE:
                if (this.pkUserPop != null) {
                    this.pkUserPop.showWaitMsg(nick, headImg, "等待对方接受PK中...");
                }
                break;
            case BE_INVITATION:
                showMsg = "您当前有PK申请，不能发起邀请";
                if (this.pkUserPop != null) {
                    this.pkUserPop.showMsg(nick, headImg, showMsg);
                }
                break;
            case PKING:
                showMsg = "正在PK中......";
                if (this.pkUserPop != null) {
                    this.pkUserPop.showMsg(nick, headImg, showMsg);
                }
                break;
        }
    };

    private PkApplyPopView pkApplyPop;//pk申请弹框
    private PkSettingPopView pkSettingPop;//pk设置弹框
    private PkUserInfoPopView pkUserPop;//个人信息弹框

    /**
     * These builders are kept so their showing state can be checked: canclePk won't open a second
     * confirmation, and CANCEL_INTERACT closes a pending invitation dialog.
     */
    private MessageDialog.Builder pkCancleDialog = null;
    private MessageDialog.Builder pkDialog = null;


    /**
     * PK申请弹框点击回调
     */
    private PkApplyPopView.PkApplyListener pkApplyListener = new PkApplyPopView.PkApplyListener() {

        // Closes the apply pop, then starts the invitation handshake with the chosen host.
        @Override
        public void onInviteLive(LiveInviteUserBean pkInivite) {
            if (pkApplyPop != null && pkApplyPop.isShowing()) {
                pkApplyPop.dismiss();
            }
            sendPk(pkInivite);
        }

        @Override
        public void onLiveSetting() {
            // Swaps the apply pop for the settings pop; the settings pop's onDismiss reopens the
            // apply pop.
            if (pkApplyPop != null && pkApplyPop.isShowing()) {
                pkApplyPop.dismiss();
            }
            if (pkSettingPop != null) {
                pkSettingPop.show();
            }
        }
    };

    /**
     * pk 设置弹框回调
     */
    private PkSettingPopView.PkSettingListener pkSettingListener = new PkSettingPopView.PkSettingListener() {
        @Override
        public void onPremissStatus(boolean bOpen) {

        }

        @Override
        public void onDuration(int pkDuration) {
            // The new length only takes effect on the next invitation this side sends.
            pkSelfDuration = pkDuration;
        }

        @Override
        public void onDismiss() {
            // Closing settings brings the apply pop back unless it is already showing.
            if (pkApplyPop != null && !pkApplyPop.isShowing()) {
                pkApplyPop.show();
            }
        }

        @Override
        public void onApplyStatus(boolean bOpen) {

        }
    };

    /**
     * pk 个人信息回调
     */
    private PkUserInfoPopView.PkUserInfoListener pkUserInfoListener = new PkUserInfoPopView.PkUserInfoListener() {
        @Override
        public void onCancleWait() {
            // Both the cancel-wait and finish buttons go through the same confirmation, which
            // decides from the state whether to cancel or leave.
            canclePk();
        }

        @Override
        public void onFinishPk() {
            canclePk();
        }
    };


    /**
     * 自定义通知监听：PK 邀请、应答、分数同步、结束游戏等
     */
    Observer<CustomNotification> customPKNotificationObserver = new Observer<CustomNotification>() {
        // Handles the PK handshake. The inviter sends TRY_INVITE_ANCHOR and the invitee answers
        // REPLY_INVITATION. The inviter then sends INVITE_ANCHOR, and the invitee either accepts,
        // by creating the PK room and sending AGREE_INVITATION, or refuses. During a PK, commands
        // 16 and 17 carry scores and the end of the match. Any parse error, such as content with
        // no info object, is caught and only logged.
        @Override
        public void onEvent(CustomNotification message) {
            // 解析自定义通知内容，做相应处理
            if (message == null) {
                return;
            }
            String content = message.getContent();
            try {
                JSONObject json = JSON.parseObject(content);
                int command = json.getIntValue("command");
                // Local room name from the notification; only AGREE_INVITATION copies it into the
                // pkMeetingName field.
                String pkMeetingName = json.getString("room_name");
                JSONObject obj = json.getJSONObject("info");
                pkNickName = obj.getString("nick");
                pkHeadImg = obj.getString("avatar");
                String accid = message.getFromAccount();
                PushMicNotificationType type = PushMicNotificationType.typeOfValue(command);
                LogUtil.i(TAG, "custom notification : json : " + json + " , accid : " + accid + " , type : " + type + " , pkStateEnum : " + pkStateEnum);
                switch (type) {
                    // Invitee side: it saves the proposed length and answers REPLY_INVITATION to
                    // show it is online, without deciding anything yet.
                    case TRY_INVITE_ANCHOR: {//邀请
                        if (obj.containsKey("pk_duration")) {
                            pkDuration = obj.getInteger("pk_duration");
                        }
                        MicHelper.getInstance().sendCustomPKNotify(accid, PushMicNotificationType.REPLY_INVITATION.getValue(), null);
                        break;
                    }
                    // Invitations of this type always get INVALID back.
                    case TRY_ROOM_PUSH_INVITE_ANCHOR:
                        MicHelper.getInstance().sendCustomPKNotify(accid, PushMicNotificationType.INVALID.getValue(), null);
                        break;
                    // Inviter side: the peer is online, so the ten-second timeout is cancelled and
                    // the real invitation follows.
                    case REPLY_INVITATION: {
                        pkStateEnum = PKStateEnum.ONLINE;
                        uiHandler.removeCallbacks(pkAccountTimeOutRunnable);
                        MicHelper.getInstance().sendCustomPKNotify(accid, PushMicNotificationType.INVITE_ANCHOR.getValue(), null);
                        break;
                    }
                    // Invitee side. Checks run in order: an audience link or no room gives
                    // INVALID, audio mode gives a reject, and any PK already under way gives
                    // ININTER_ACTIONS. Only otherwise is the user asked.
                    case INVITE_ANCHOR: { //收到有人邀请我们pk
                        //当前存在观众连麦
                        if (isHasAudienceOnLink || roomInfo == null) {
                            MicHelper.getInstance().sendCustomPKNotify(accid, PushMicNotificationType.INVALID.getValue(), null);
                        } else if (liveType == LiveType.AUDIO_TYPE) { //当前是音频直播
                            MicHelper.getInstance().sendCustomPKNotify(accid, PushMicNotificationType.REJECT_INVITATION.getValue(), null);
                        } else if (pkStateEnum == PKStateEnum.PKING
                                || pkStateEnum == PKStateEnum.BE_INVITATION
                                || pkStateEnum == PKStateEnum.WAITING
                                || pkStateEnum == PKStateEnum.ONLINE) {//已存在邀请, 邀请过等待，直播中
                            MicHelper.getInstance().sendCustomPKNotify(accid, PushMicNotificationType.ININTER_ACTIONS.getValue(), null);
                        } else {
                            pkStateEnum = PKStateEnum.BE_INVITATION;
                            //主播PK的对方云信账号
                            peerPushAccount = accid;
                            // Accepting starts inviteeJoinPKRoom, which creates the PK room;
                            // refusing returns the state to NONE and sends REJECT_INVITATION.
                            pkDialog = new MessageDialog.Builder(LiveActivity.this)
                                    .setTitle("PK 邀请")
                                    .setMessage(pkNickName + "邀请你PK")
                                    .setCancel("拒绝")
                                    .setConfirm("接受")
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            inviteeJoinPKRoom(accid, pkNickName);
                                        }

                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            pkStateEnum = PKStateEnum.NONE;
                                            MicHelper.getInstance().sendCustomPKNotify(accid, PushMicNotificationType.REJECT_INVITATION.getValue(), null);
                                        }
                                    });
                            pkDialog.show();
                        }
                        break;
                    }
                    // The inviter withdrew before an answer, so a pending invitation dialog is
                    // closed; with no dialog open, the notice is ignored.
                    case CANCEL_INTERACT: //取消连麦
                        if (pkDialog != null && pkDialog.isShow()) {
                            pkStateEnum = PKStateEnum.NONE;
                            pkDialog.dismiss();
                        }
                        break;
                    // Inviter side: the invitee created the PK room, whose name came with the
                    // notification. This side joins it, and the waiting pop closes.
                    case AGREE_INVITATION: {
                        if (obj.containsKey("pk_start_time")) { //开始时间为主播确定
                            pkDurationStart = obj.getLong("pk_start_time");
                        }

                        LiveActivity.this.pkMeetingName = pkMeetingName;
                        inviterJoinPKRoom(pkMeetingName, pkNickName);
                        if (pkUserPop != null) {
                            pkUserPop.dismiss();
                        }
                        break;
                    }
                    case REJECT_INVITATION: //拒绝
                        pkStateEnum = PKStateEnum.EXITED;
                        showPKMessage("很遗憾，" + pkNickName + "拒绝了你的PK邀请");
                        break;
                    case INVALID:
                        pkStateEnum = PKStateEnum.EXITED;
                        showPKMessage(pkNickName + "有可能不是主播或者暂时不能参加PK");
                        break;
                    case ININTER_ACTIONS: //正在PK中
                        pkStateEnum = PKStateEnum.NONE;
                        showPKMessage("邀请的主播正在PK，请稍后发起邀请");
                        break;
                    case EXITED: // 退出游戏
                        leavePKAVRoom();
                        break;
                    default:
                        // Commands with no case of their own land here. They are accepted only
                        // during a PK and only from the current opponent; anything else is logged
                        // and dropped.
                        if (pkStateEnum != PKStateEnum.PKING || accid == null || !TextUtils.equals(accid, pkAccount)) {
                            LogUtil.e(TAG, "ignore pk notification from " + accid + " , command : " + command);
                            break;
                        }
                        // Command 16 carries the peer's pk_score. After the bar is redrawn, the
                        // room extension is republished with both scores.
                        if (command == 16) { //别人加分
                            if (obj.containsKey("pk_score")) {
                                pkScorePree = obj.getInteger("pk_score");
                            }
                            updatePkScoreUI();

                            Map<String, Object> ext = new HashMap<String, Object>();
                            ext.put("pkinviter", masterNick);
                            ext.put("pkinvitee", pkNickName);
                            ext.put("ispking", true);
                            ext.put("meetingName", meetingName);
                            ext.put("meetingUid", meetingUid);
                            ext.put("pk_duration", pkDuration);
                            ext.put("pk_start_time", pkDurationStart);
                            ext.put("pk_from_num", pkScore);
                            ext.put("pk_to_num", pkScorePree);
                            ext.put("type", liveType == LiveType.VIDEO_TYPE ? AVChatType.VIDEO.getValue() : AVChatType.AUDIO.getValue());
                            MicHelper.getInstance().sendUpdateRoomExtension(ext, roomInfo, roomId); //更新pk角色
                        } else if (command == 17) { //游戏结束通知
                            if (obj.containsKey("pk_end")) {
                                isPkEndPee = obj.getBoolean("pk_end");
                            }

                            if (isPkEnd && TextUtils.equals(pkCreator, DemoCache.getAccount()) && isPkEndPee) {
                                pkEndResult();
                            }

                            if (obj.containsKey("pk_result")) {
                                // A positive pk_result is used as sent, unless this side created
                                // the PK room, in which case 1 and 2 are swapped before being
                                // shown and written to the room extension.
                                if (obj.getInteger("pk_result") > 0) { //游戏结果
                                    int pkResultText = obj.getInteger("pk_result");
                                    if (TextUtils.equals(pkCreator, DemoCache.getAccount())) {  //主播对调
                                        if (pkResultText == 1) {
                                            pkResultText = 2;
                                        } else if (pkResultText == 2) {
                                            pkResultText = 1;
                                        }
                                    }
                                    String pkResultContent = obj.getString("pk_result_content");
                                    Map<String, Object> ext = new HashMap<String, Object>();
                                    ext.put("pkinviter", masterNick);
                                    ext.put("pkinvitee", pkNickName);
                                    ext.put("ispking", true);
                                    ext.put("meetingName", meetingName);
                                    ext.put("meetingUid", meetingUid);
                                    ext.put("pk_duration", pkDuration);
                                    ext.put("pk_start_time", pkDurationStart);
                                    ext.put("pk_from_num", pkScore);
                                    ext.put("pk_to_num", pkScorePree);
                                    ext.put("pk_result", pkResultText);
                                    ext.put("pk_result_content", pkResultContent);
                                    ext.put("type", liveType == LiveType.VIDEO_TYPE ? AVChatType.VIDEO.getValue() : AVChatType.AUDIO.getValue());
                                    // 更新房间信息
                                    MicHelper.getInstance().sendUpdateRoomExtension(ext, roomInfo, roomId);
                                    updatePkScoreUI();
                                    pkResultUI(pkResultText, pkResultContent);
                                }
                            }

                        }
                        break;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, e.toString());
            }
        }
    };

    /**
     * Called from SDK callbacks, so the view changes go through runOnUiThread; the PK timer stops
     * first so its ticks can't race the finish screen.
     */
    final void showLiveFinishLayout() {
        stopPkTimer();
        runOnUiThread(() -> {
            tv_finish_totalnum.setText("" + totalMember.size());
            liveFinishLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 结束游戏
     */
    private void pkEndResult() {
        // A tie counts as this side winning. With scores 5 and 5, the peer is sent pk_result 2 and
        // this side records 1. The message names the creator and pkAccount as winner and loser.
        boolean isSelfWin = pkScore >= pkScorePree;
        String pkResultContent = "本场PK的赢家是：" + (isSelfWin ? pkCreator : pkAccount) + ", 请" + (isSelfWin ? pkAccount : pkCreator) + "接受惩罚";
        //自己发给别人自定义通知
        JSONObject pkPeeEnd = new JSONObject();
        pkPeeEnd.put("pk_end", true);
        pkPeeEnd.put("pk_result", isSelfWin ? 2 : 1);
        pkPeeEnd.put("pk_result_content", pkResultContent);
        MicHelper.getInstance().sendCustomPKNotify(pkAccount, 17, null, pkPeeEnd);

        int pkResultText = isSelfWin ? 1 : 2;
        //更新房间信息
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put("pkinviter", masterNick);
        ext.put("pkinvitee", pkNickName);
        ext.put("ispking", true);
        ext.put("meetingName", meetingName);
        ext.put("meetingUid", meetingUid);
        ext.put("pk_duration", pkDuration);
        ext.put("pk_start_time", pkDurationStart);
        ext.put("pk_from_num", pkScore);
        ext.put("pk_to_num", pkScorePree);
        ext.put("pk_result", pkResultText);
        ext.put("pk_result_content", pkResultContent);
        ext.put("type", liveType == LiveType.VIDEO_TYPE ? AVChatType.VIDEO.getValue() : AVChatType.AUDIO.getValue());
        MicHelper.getInstance().sendUpdateRoomExtension(ext, roomInfo, roomId);
        pkResultUI(pkResultText, pkResultContent);
    }

    /**
     * 更新PK分的UI
     */
    private void updatePkScoreUI() {
        // The bar width is this side's share of the total plus a 30 dp base. With totalProgress
        // 900, 30 dp at 90 px, and scores 3 to 1, it is 0.75*900+90 = 765. Equal scores, 0 to 0
        // included, take the middle branch: 90+450 = 540, which also avoids dividing by zero.
        tvPkScore.setText("" + pkScore);
        tvPkScorePree.setText("" + pkScorePree);
        int dp30 = ToolKt.getDp(30);
        double mPKX;
        if (pkScore == pkScorePree) {
            mPKX = dp30 + totalProgress / 2;
        } else {
            mPKX = ((pkScore * 1.000) / (pkScore + pkScorePree)) * totalProgress + dp30;
        }
        ViewGroup.LayoutParams lp = pkScoreProgress.getLayoutParams();
        lp.width = (int) mPKX;
        pkScoreProgress.setLayoutParams(lp);
    }

    /**
     * Shows the result text in a one-button notice dialog.
     */
    private void pkResultUI(int resultCode, String content) {
        NotifyDialog.Builder builder = new NotifyDialog.Builder(this);
        builder.setTitle("PK结果");
        builder.setMessage(content);
        builder.setConfirm("知道了");
        builder.setListener(dialog -> {
        });
        builder.show();
    }

    /**
     * APP 帮助类 受邀请 加入游戏房间
     */
    private synchronized void inviteeJoinPKRoom(String accid, String nickName) {
        // Invitee path: the engine is released and the normal live room is left before the PK room
        // is created. If the activity is destroyed while the leave is in flight, nothing more
        // happens.
        LogUtil.i(TAG, "invitee start join pk av room ");
        releaseEngine();
        AVChatManager.getInstance().leaveRoom2(meetingName, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (isDestroyed) {
                    return;
                }
                createPKAVRoom(nickName, accid);
            }

            @Override
            public void onFailed(int i) {
                LogUtil.e(TAG, "leave channel failed, code:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtil.e(TAG, "leave channel exception, throwable:" + throwable.getMessage());
            }
        });
    }

    /**
     * APP 帮助类 邀请人 加入游戏房间
     */
    private synchronized void inviterJoinPKRoom(String pkMeetingName, String nickName) {
        // Inviter path. After leaving the live room it becomes PKING, records the invitee as
        // pkCreator, resets both end flags, and switches to the PK layout before joining the room
        // named in AGREE_INVITATION.
        LogUtil.i(TAG, "inviter start join pk av room ");
        releaseEngine();
        AVChatManager.getInstance().leaveRoom2(meetingName, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (isDestroyed) {
                    return;
                }
                pkStateEnum = PKStateEnum.PKING;
                pkCreator = pkAccount;
                isPkEnd = false;
                isPkEndPee = false;
                switchNormalOrPKLayout(true);
                hidePKFinishLayout();
                MicHelper.getInstance().joinAVRoom(pkMeetingName, liveType == LiveType.VIDEO_TYPE, new MicHelper.ChannelCallback() {
                    @Override
                    public void onJoinChannelSuccess() {
                        isUnInitVideoEffect = false;
                    }

                    @Override
                    public void onJoinChannelFailed() {
                        LogUtil.i(TAG, "create pk av room  failed");
                        showLiveFinishLayout();
                    }
                });
            }

            @Override
            public void onFailed(int i) {
                LogUtil.i(TAG, "leave pk av room failed, code:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtil.i(TAG, "leave pk av room exception, throwable:" + throwable.getMessage());
            }
        });

    }

    /**
     * APP 帮助类 邀请人 创建游戏房间
     */
    private void createPKAVRoom(String nickName, String accid) {
        // The engine restarts with the compositing layout, and a fresh UUID names the PK room so
        // each match gets its own room. Only once the join succeeds is the room extension
        // published and the peer sent AGREE_INVITATION with the room name.
        LogUtil.i(TAG, "start create pk av room ");
        startEngine(true);
        pkMeetingName = StringUtil.get36UUID();
        AVChatManager.getInstance().createRoom(pkMeetingName, null, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                if (isDestroyed) {
                    return;
                }
                ToolKt.toast("创建的pk房间名：" + pkMeetingName);
                switchNormalOrPKLayout(true);
                hidePKFinishLayout();
                MicHelper.getInstance().joinAVRoom(pkMeetingName, liveType == LiveType.VIDEO_TYPE, new MicHelper.ChannelCallback() {
                    @Override
                    public void onJoinChannelSuccess() {
                        LogUtil.i(TAG, "create pk av room  success");
                        isUnInitVideoEffect = false;
                        pkStateEnum = PKStateEnum.PKING;
                        pkCreator = DemoCache.getAccount();

                        isPkEnd = false;
                        isPkEndPee = false;
                        pkScore = 0;
                        Map<String, Object> pkExtension = new HashMap<>();
                        pkExtension.put("pkinviter", masterNick);
                        pkExtension.put("pkinvitee", nickName);
                        pkExtension.put("ispking", true);
                        pkExtension.put("meetingName", meetingName);
                        pkExtension.put("meetingUid", meetingUid);
                        pkExtension.put("pk_duration", pkDuration);
                        pkExtension.put("pk_start_time", pkDurationStart);
                        pkExtension.put("type", liveType == LiveType.VIDEO_TYPE ? AVChatType.VIDEO.getValue() : AVChatType.AUDIO.getValue());
                        MicHelper.getInstance().sendUpdateRoomExtension(pkExtension, roomInfo, roomId);

                        JSONObject object = new JSONObject();
                        object.put("pk_start_time", pkDurationStart);
                        MicHelper.getInstance().sendCustomPKNotify(accid, PushMicNotificationType.AGREE_INVITATION.getValue(), pkMeetingName, object);
                    }

                    @Override
                    public void onJoinChannelFailed() {
                        LogUtil.i(TAG, "create pk av room  failed");
                        showLiveFinishLayout();
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                // Code 417 is treated as the room already existing; any other failure, or an
                // exception, only shows a toast, and the PK layout is not shown.
                if (code == 417) {
                    LogUtil.e(TAG, "create room 417, enter room");
                    ToolKt.toast("该房间已存在，请重新创建");
                } else {
                    LogUtil.e(TAG, "create room failed, code:" + code);
                    ToolKt.toast("创建房间失败！");
                }
            }

            @Override
            public void onException(Throwable throwable) {
                isStartLiving = false;
                LogUtil.e(TAG, "create room onException, throwable:" + throwable.getMessage());
                ToolKt.toast("创建房间失败！");
            }
        });

    }

    /**
     * APP 帮助类 邀请人 退出PK游戏
     */
    private synchronized void leavePKAVRoom() {
        // Returning on NONE makes repeat calls harmless. The state is set to NONE before the async
        // leave, so the peer's EXITED and a local leave can't both run it.
        if (pkStateEnum == PKStateEnum.NONE) {
            LogUtil.i(TAG, "leavePKAVRoom has already , pkMeetingName:" + pkMeetingName);
            return;
        }

        LogUtil.i(TAG, "start leave pk av room");
        pkStateEnum = PKStateEnum.NONE;
        pkScore = 0;
        releaseEngine();
        AVChatManager.getInstance().leaveRoom2(pkMeetingName, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                LogUtil.i(TAG, "leave pk av room success");
                leavePKAVRoomSuccess();
            }

            @Override
            public void onFailed(int i) {
                LogUtil.e(TAG, "leave pk av room failed, code:" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtil.e(TAG, "leave pk av room exception, throwable:" + throwable.getMessage());
            }
        });
    }

    /**
     * APP 帮助类 邀请人 退出PK游戏成功
     */
    private void leavePKAVRoomSuccess() {
        // After the PK room is left, the room extension is reset to a non-PK live, the normal
        // layout comes back, and the engine restarts without compositing before rejoining the
        // original meeting. A failed rejoin falls back to creating that meeting again.
        MicHelper.getInstance().sendUpdateRoomExtension(meetingUid, meetingName, liveType, false, masterNick, pkAccount, roomInfo, roomId);
        switchNormalOrPKLayout(false);
        hidePKFinishLayout();
        startEngine(false);
        MicHelper.getInstance().joinAVRoom(meetingName, liveType == LiveType.VIDEO_TYPE, new MicHelper.ChannelCallback() {
            @Override
            public void onJoinChannelSuccess() {
                isUnInitVideoEffect = false;
            }

            @Override
            public void onJoinChannelFailed() {
                if (isDestroyed) {
                    return;
                }

                LogUtil.e(TAG, "leave pk av room but  join old live failed ");
                reCreateLiveAVRoom();
            }
        });

    }

    private void reCreateLiveAVRoom() {
        // Fallback when the original meeting can't be rejoined: the room is created again under
        // the same name and joined; failures end with the finish screen, except 417, which only
        // shows a toast.
        AVChatManager.getInstance().createRoom(meetingName, null, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                LogUtil.i(TAG, "leavePKAVRoomSuccess 创建的房间名：" + meetingName);
                MicHelper.getInstance().joinAVRoom(meetingName, liveType == LiveType.VIDEO_TYPE, new MicHelper.ChannelCallback() {
                    @Override
                    public void onJoinChannelSuccess() {
                        isUnInitVideoEffect = false;
                    }

                    @Override
                    public void onJoinChannelFailed() {
                        if (isDestroyed) {
                            return;
                        }
                        showLiveFinishLayout();
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                if (code == 417) {
                    LogUtil.e(TAG, "leavePKAVRoomSuccess create room 417, enter room");
                    ToolKt.toast("创建的房间名：" + meetingName + "已存在");
                } else {
                    showLiveFinishLayout();
                    LogUtil.e(TAG, "leavePKAVRoomSuccess create room failed, code:" + code);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                isStartLiving = false;
                showLiveFinishLayout();
                LogUtil.e(TAG, "leavePKAVRoomSuccess create room onException, throwable:" + throwable.getMessage());
            }
        });
    }

    /**
     * 切换普通布局，主播PK布局
     */
    final void switchNormalOrPKLayout(final boolean isPK) {
        // The PK layout halves the video area, pushes it down 106 dp and hides the top bar. It
        // also resets both scores and restarts the countdown from now. The normal layout uses
        // height -1, which is MATCH_PARENT, and stops the timer.
        runOnUiThread(() -> {
            if (isPK) {
                pkScorePree = 0; //收到pk的分数 根据返回的更新
                pkScore = 0;
                pkName.setText(pkNickName);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoDisplayLayout.getLayoutParams();
                params.height = ScreenUtil.getDisplayHeight() / 2;
                params.topMargin = ScreenUtil.dip2px(106);
                videoDisplayLayout.setLayoutParams(params);
                videoPkDurationLayout.setVisibility(View.VISIBLE);
                videoPkLayout.setVisibility(View.VISIBLE);
                videoPkLivingLayout.setVisibility(View.VISIBLE);
                layout_top.setVisibility(View.GONE); //上面的控件
                pkDurationStart = System.currentTimeMillis();
                startPkTimer();

            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoDisplayLayout.getLayoutParams();
                params.height = -1;
                params.topMargin = ScreenUtil.dip2px(0);
                videoDisplayLayout.setLayoutParams(params);
                layout_top.setVisibility(View.VISIBLE);

                videoPkDurationLayout.setVisibility(View.GONE);
                videoPkLayout.setVisibility(View.GONE);
                videoPkLivingLayout.setVisibility(View.GONE);
                stopPkTimer();
            }
        });
    }

    /**
     * 邀请者邀请PK主播，等待被邀请方回应，十秒如果没有回应就提示不在线
     */
    Runnable pkAccountTimeOutRunnable = () -> {
        // Acts only if the invitation is still WAITING; a reply that moved the state on in the
        // meantime makes the timeout do nothing.
        if (pkStateEnum == PKStateEnum.WAITING) {
            pkStateEnum = PKStateEnum.INVITE_TIME_OUT;
            if (pkUserPop != null) {
                pkUserPop.dismiss();
            }
            ToolKt.toast("邀请PK主播此刻不在线，请稍后邀请");
        }
    };

    /**
     * APP 帮助类  初始化 邀请Pk主播界面
     */
    private void sendPk(LiveInviteUserBean pkInivite) {
        // Refuses while any audience member is CONNECTED. Members still CONNECTING do not block
        // the invitation.
        for (InteractionMember item : currentInteractionMembers) {
            if (item.getMicStateEnum() == MicStateEnum.CONNECTED) {
                ToolKt.toast("你当前在和观众互动，请先结束互动再发起PK邀请");
                return;
            }
        }
        //主播PK的对方云信账号
        pkAccount = pkInivite.getName();
        // An empty name does nothing. Inviting your own account is refused before any state
        // changes.
        if (!TextUtils.isEmpty(pkAccount)) {
            if (pkAccount.equals(DemoCache.getAccount())) {
                ToolKt.toast("你不能与自己进行PK，请重新输入其他主播ID");
                return;
            }
            pkStateEnum = PKStateEnum.WAITING;
            //UI 层面添加一个loading 界面
            showPKWaitingLayout();
            //10秒等待机制
            uiHandler.postDelayed(pkAccountTimeOutRunnable, USER_JOIN_OVERTIME);
            //发送自定义通知
            JSONObject object = new JSONObject();
            pkDuration = pkSelfDuration;
            object.put("pk_duration", pkDuration);
            MicHelper.getInstance().sendCustomPKNotify(pkAccount, PushMicNotificationType.TRY_INVITE_ANCHOR.getValue(), null, object);
        }
    }

    /**
     * pk 取消连麦提示
     */
    private void canclePk() {
        // Stops a second confirmation from stacking on one already open.
        if (pkCancleDialog != null && pkCancleDialog.isShow()) {
            return;
        }
        String content = "确认结束当前视频PK？";
        pkCancleDialog = new MessageDialog.Builder(this)
                .setTitle("结束PK")
                .setMessage(content)
                .setCancel("取消")
                .setConfirm("确认")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        videoPkDuration.setText("00:00");
                        stopPkTimer();
                        // Before the PK starts, the pending invitation is withdrawn with
                        // CANCEL_INTERACT. During a PK, the peer gets EXITED and this side leaves
                        // the PK room. In other states only the timer stops.
                        if (pkStateEnum == PKStateEnum.WAITING || pkStateEnum == PKStateEnum.ONLINE) {
                            //中断

                            uiHandler.removeCallbacks(pkAccountTimeOutRunnable);
                            MicHelper.getInstance().sendCustomPKNotify(pkAccount, PushMicNotificationType.CANCEL_INTERACT.getValue(), null);
                            pkStateEnum = PKStateEnum.NONE;
                        } else if (pkStateEnum == PKStateEnum.PKING) {
                            MicHelper.getInstance().sendCustomPKNotify(pkAccount, PushMicNotificationType.EXITED.getValue(), null);
                            leavePKAVRoom();
                        }
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                });
        pkCancleDialog.show();
    }

    private View btnCloseRoom;

    /**
     * 关闭直播
     */
    private void confirmCloseLive() {
        // Before going live, with the start layout showing, the screen closes at once without a
        // dialog.
        if (startLayout.getVisibility() == View.VISIBLE) {
            closeLive();
            return;
        }

        new MessageDialog.Builder(this).setTitle("温馨提示").setMessage("确定结束直播？")
                .setCancel("取消").setConfirm("确认")
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Confirming leaves the AV room and marks the chat room offline, then
                        // shows the finish screen with the audience total instead of closing, so
                        // feedback can be sent.
                        isStartLive = false;
                        leaveAndReleaseAVRoom();
                        resetChatRoomLiveType();
                        tv_finish_totalnum.setText("" + totalMember.size());

                        liveFinishLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                })
                .show();
    }

    private void closeLive() {
        // Used when there is nothing to confirm: it leaves the AV room, resets the room type and
        // finishes.
        isStartLive = false;
        leaveAndReleaseAVRoom();
        resetChatRoomLiveType();
        finish();
    }

    private void resetChatRoomLiveType() {
        // An invitation already answered by the peer is withdrawn instead. In that case the room
        // extension is not set to NOT_ONLINE here.
        if (pkStateEnum == PKStateEnum.ONLINE) {
            MicHelper.getInstance().sendCustomPKNotify(pkAccount, PushMicNotificationType.CANCEL_INTERACT.getValue(), null);
            pkStateEnum = PKStateEnum.NONE;
        } else {
            ChatRoomUpdateInfo updateInfo = new ChatRoomUpdateInfo();
            Map<String, Object> ext = new HashMap<>(1);
            ext.put("type", LiveType.NOT_ONLINE.getValue());
            updateInfo.setExtension(ext);

            NIMClient.getService(ChatRoomService.class)
                    .updateRoomInfo(roomId, updateInfo, true, ext)
                    .setCallback(null);
        }
    }

    private void joinLiveAVRoom() {
        // A create-room reply can arrive after the activity is gone, hence the destroyed check. A
        // successful join tells the room the mic is free and clears any queued link requests.
        if (isDestroyed) {
            return;
        }
        LogUtil.i(TAG, "start join av room ");
        MicHelper.getInstance().joinAVRoom(meetingName, liveType == LiveType.VIDEO_TYPE, new MicHelper.ChannelCallback() {
            @Override
            public void onJoinChannelSuccess() {
                LogUtil.i(TAG, "join av room success");
                MicHelper.getInstance().sendBrokeMicMsg(roomId, null);
                dropQueue();
            }

            @Override
            public void onJoinChannelFailed() {
                if (isDestroyed) {
                    return;
                }
                LogUtil.i(TAG, "join av room failed");
                Toast.makeText(DemoCache.getContext(), "join channel failed", Toast.LENGTH_SHORT).show();
                showLiveFinishLayout();
            }
        });
    }

    /**
     * 更新房间扩展字段PK状态
     */
    @Override
    protected void onReceiveChatRoomInfoUpdate(Map<String, Object> extension) {
        // The extension is stored even when null, so pkExtension always holds the latest update.
        super.onReceiveChatRoomInfoUpdate(extension);
        this.pkExtension = extension;
        if (extension == null) {
            return;
        }
        if (this.pkExtension.containsKey("ispking")) {
            boolean isPKing = (boolean) this.pkExtension.get("ispking");
        }
    }

    private void createLiveAVRoom() {
        // Both a successful create and code 417, which the code treats as the room already
        // existing, lead to joining it and entering the chat room. Any other failure clears
        // isStartLiving so the start button can be used again.
        LogUtil.i(TAG, "start create av room ");
        AVChatManager.getInstance().createRoom(meetingName, null, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo avChatChannelInfo) {
                if (isDestroyed) {
                    return;
                }
                LogUtil.i(TAG, "create av room success");
                ToolKt.toast("直播成功！");
                joinLiveAVRoom();
                enterChatRoom();
                isStartLive = true;
            }

            @Override
            public void onFailed(int code) {
                if (isDestroyed) {
                    return;
                }
                if (code == 417) {
                    LogUtil.e(TAG, "create av room 417, enter room");
                    ToolKt.toast("该频道已经存!");
                    joinLiveAVRoom();
                    enterChatRoom();
                    isStartLive = true;
                } else {
                    isStartLiving = false;
                    ToolKt.toast("直播失败！");
                    LogUtil.e(TAG, "create av room failed, code:" + code);
                }
            }

            @Override
            public void onException(Throwable throwable) {
                if (isDestroyed) {
                    return;
                }
                isStartLiving = false;
                ToolKt.toast("直播失败！");
                LogUtil.e(TAG, "create room onException, throwable:" + throwable.getMessage());

            }
        });
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
    }

    @Override
    protected void userJoin(String account) {
        // Adds each joining account once so the finish screen counts distinct viewers.
        super.userJoin(account);
        if (!totalMember.containsKey(account)) {
            totalMember.put(account, account);
        }
    }

    /**
     * Called after each PK layout switch; it changes nothing in this class.
     */
    final void hidePKFinishLayout() {

    }

    /**
     * 开启预览
     */
    private void startPreview() {
        // Preview is the engine without compositing; startEngine ignores the call if the engine is
        // already running.
        startEngine(false);
    }

    /**
     * Sets up and starts the RTC engine unless it is already running. It configures live mode,
     * hardware codecs, quality 3, 15 fps, capture orientation and the frame filter callback.
     * isLive true adds a PK compositing layout picked by screen orientation; false sets an empty
     * layout. In video mode the local preview is bound and started, then the audio effects are
     * preloaded.
     */
    final void startEngine(boolean isLive) {
        if (!isReleaseEngine) {// 未释放
            LogUtil.e(TAG, "startEngine err , not released ");
            return;
        }

        isReleaseEngine = false;
        AVChatManager.getInstance().enableRtc();
        if (mVideoCapturer == null) {
            mVideoCapturer = AVChatVideoCapturerFactory.createCamera2Capturer(true, false);
        }
        AVChatManager.getInstance().setupVideoCapturer(mVideoCapturer);
        // 视频参数设置
        AVChatParameters parameters = new AVChatParameters();
        // Live mode and role 0 are set in the batch applied by setParameters below, together with
        // the rest of the parameters.
        parameters.setBoolean(AVChatParameters.KEY_SESSION_LIVE_MODE, true);
        parameters.setInteger(AVChatParameters.KEY_SESSION_MULTI_MODE_USER_ROLE, 0);

        // 设置使用硬件编解码
        parameters.setString(AVChatParameters.KEY_VIDEO_ENCODER_MODE, "media_codec_hardware");
        parameters.setString(AVChatParameters.KEY_VIDEO_DECODER_MODE, "media_codec_hardware");

        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 3); // 视频编码分辨率
        parameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, false);

        parameters.setInteger(AVChatParameters.KEY_VIDEO_FRAME_RATE, 15); // 视频编码帧率


        // The compositing layout and push URL go through setParameter at once, outside the batch
        // below.
        if (isLive) {
            // 视频合流布局参数设置
            AVChatLiveCompositingLayout layout = new AVChatLiveCompositingLayout(4);

            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                layout.setExtraInfo("{\"version\":0,\"set_host_as_main\":false,\"host_area\":{\"adaption\":0,\"position_x\":0,\"position_y\":2000,\"width_rate\":5000,\"height_rate\":5000},\"special_show_mode\":true,\"n_host_area_number\":1,\"main_width\":480,\"main_height\":640,\"background\":{\"rgb_r\":0,\"rgb_g\":0,\"rgb_b\":0},\"n_host_area_0\":{\"position_x\":5000,\"position_y\":2000,\"width_rate\":5000,\"height_rate\":5000,\"adaption\":1}}");
            } else {
                layout.setExtraInfo("{\"version\":0,\"set_host_as_main\":false,\"host_area\":{\"adaption\":0,\"position_x\":0,\"position_y\":2500,\"width_rate\":5000,\"height_rate\":5000},\"special_show_mode\":true,\"n_host_area_number\":1,\"main_width\":640,\"main_height\":480,\"background\":{\"rgb_r\":0,\"rgb_g\":0,\"rgb_b\":0},\"n_host_area_0\":{\"position_x\":5000,\"position_y\":2500,\"width_rate\":5000,\"height_rate\":5000,\"adaption\":1}}");
            }
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, layout);
        } else {
            AVChatLiveCompositingLayout notLayout = new AVChatLiveCompositingLayout(0);
            parameters.set(AVChatParameters.KEY_SESSION_LIVE_COMPOSITING_LAYOUT, notLayout);
        }

        if (pushUrl != null) {
            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_LIVE_URL, pushUrl);
        }

        // 强制视频裁剪
        parameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, 0);
        // 在远端渲染的时候，旋转画面
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, false);

        // Capture orientation is 0 in portrait and 1 otherwise; onConfigurationChanged repeats
        // this rule after a rotation.
        int orientation = 1 ;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            //竖屏
            orientation = 0 ;
        }


        parameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, orientation);

        // 视频特效本地回调使能
        parameters.setBoolean(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);
        // 应用参数
        AVChatManager.getInstance().setParameters(parameters);

        if (liveType == LiveType.VIDEO_TYPE) {

            AVChatManager.getInstance().enableVideo();
            // Every renderer binding here is done twice, first with a null view and then with the
            // real one; the remote renderers follow the same pattern.
            AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
            AVChatManager.getInstance().setupLocalVideoRender(videoRender, false, 2);
            AVChatManager.getInstance().startVideoPreview();
        }
        loadAudioEffect();
    }

    /**
     * 释放rtc
     */
    private void releaseEngine() {
        // In video mode the effect teardown is queued and capture stops before video and RTC are
        // disabled. Setting the flag last lets startEngine run again.
        if (liveType == LiveType.VIDEO_TYPE) {
            releaseVideoEffect();
            // 停止采集
            AVChatManager.getInstance().stopVideoPreview();
            boolean isDisable = AVChatManager.getInstance().disableVideo();
            LogUtil.e(TAG, "releaseEngine isStop=" + isDisable);
        }

        AVChatManager.getInstance().disableRtc();
        isReleaseEngine = true;
    }

    /**
     * Copies each entry into a fastjson object, turning keys into strings with String.valueOf; a
     * null map gives null.
     */
    private JSONObject parseMap(Map src) throws JSONException {
        if (src == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        Set<Map.Entry> entrySet = src.entrySet();
        for (Map.Entry entry : entrySet) {
            object.put(String.valueOf(entry.getKey()), entry.getValue());
        }
        return object;
    }


    /**
     * Applies only the quality key in its own batch, leaving the other engine parameters as they
     * are.
     */
    private void setVideoQuality(int quality) {
        AVChatParameters parameters = new AVChatParameters();
        parameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, quality);
        AVChatManager.getInstance().setParameters(parameters);
    }

    private void showGiftLayout() {
        // Collapses the input panel and refreshes the gift adapter from giftList.
        inputPanel.collapse(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void updateGiftList(GiftType giftType) {
        if (!updateGiftCount(giftType)) {
            giftList.add(new Gift(giftType, GiftConstant.titles[giftType.getValue()], 1, GiftConstant.images[giftType.getValue()]));
        }
        GiftCache.getInstance().saveGift(roomId, giftType.getValue());
        if (!isPkEnd) {
            if (giftType == GiftType.CHOCOLATE) {
                pkScore += 1;
            } else if (giftType == GiftType.BEAR) {
                pkScore += 2;
            } else if (giftType == GiftType.ICECREAM) {
                pkScore += 3;
            } else if (giftType == GiftType.ROSE) {
                pkScore += 4;
            }

            //发送游戏分数同步，并更新房间信息
            JSONObject pk_score_object = new JSONObject();
            pk_score_object.put("pk_score", pkScore);
            MicHelper.getInstance().sendCustomPKNotify(pkAccount, 16, null, pk_score_object);
            updatePkScoreUI();

            Map<String, Object> ext = new HashMap<String, Object>();
            ext.put("pkinviter", masterNick);
            ext.put("pkinvitee", pkNickName);
            ext.put("ispking", true);
            ext.put("meetingName", meetingName);
            ext.put("meetingUid", meetingUid);
            ext.put("pk_duration", pkDuration);
            ext.put("pk_start_time", pkDurationStart);
            ext.put("pk_from_num", pkScore);
            ext.put("pk_to_num", pkScorePree);
            ext.put("type", liveType == LiveType.VIDEO_TYPE ? AVChatType.VIDEO.getValue() : AVChatType.AUDIO.getValue());
            MicHelper.getInstance().sendUpdateRoomExtension(ext, roomInfo, roomId); //更新pk角色
        }
    }

    /**
     * Raises the count of the first row of this type; false means no row exists yet and the caller
     * should add one.
     */
    private boolean updateGiftCount(GiftType giftType) {
        boolean isUpdate = false;
        for (Gift gift : giftList) {
            if (giftType == gift.getGiftType()) {
                gift.setCount(gift.getCount() + 1);
                isUpdate = true;
                break;
            }
        }
        return isUpdate;
    }

    private void leaveAndReleaseAVRoom() {
        // Returns at once if the engine is already released, so repeat calls from close, exit and
        // destroy do nothing. The flag is set before the async leave. During a PK it leaves the PK
        // room instead and tells the peer EXITED.
        if (isReleaseEngine) return;
        releaseVideoEffect();
        isReleaseEngine = true;
        String meetingName = this.meetingName;

        if (pkStateEnum == PKStateEnum.PKING) {
            meetingName = pkMeetingName;
            MicHelper.getInstance().sendCustomPKNotify(pkAccount, PushMicNotificationType.EXITED.getValue(), null);
            pkStateEnum = PKStateEnum.NONE;
        }

        MicHelper.getInstance().leaveAndReleaseAVRoom(liveType == LiveType.VIDEO_TYPE, liveType == LiveType.VIDEO_TYPE, meetingName);

    }

    private void releaseVideoEffect() {
        // Setting isUnInitVideoEffect first makes the frame filter stop using the effect at once.
        // The unInit and reset run later on mVideoEffectHandler, and the inner null check covers a
        // second queued teardown.
        if (liveType == LiveType.VIDEO_TYPE) {
            if (mVideoEffect != null) {
                isUnInitVideoEffect = true;
                mVideoEffectHandler.post(() -> {
                    if (mVideoEffect != null) mVideoEffect.unInit();
                    isFilterTypeSet = false;
                    mVideoEffect = null;
                });
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newconfig) {
        super.onConfigurationChanged(newconfig);
        isUnInitVideoEffect = false;
        findViews();
        updateRoomUI(true);
        giftList.clear();
        loadGift();
        if (liveType == LiveType.VIDEO_TYPE) {
            if (AVChatManager.getInstance().checkPermission(this).size() == 0) {
                startLiveBgIv.setVisibility(View.GONE);
                AVChatParameters parameters = new AVChatParameters();
                int orientation = 1;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏
                    orientation = 0;
                }
                parameters.setInteger(AVChatParameters.KEY_VIDEO_CAPTURE_ORIENTATION, orientation);
                AVChatManager.getInstance().setParameters(parameters);
                AVChatManager.getInstance().setupLocalVideoRender(null, false, 0);
                AVChatManager.getInstance().setupLocalVideoRender(videoRender, false, 2);
            }
        }
    }

    @Override
    protected void onConnected() {
        // Ignores connect events unless a disconnect was seen first.
        if (!disconnected) {
            return;
        }
        changeNetWorkTip(true);
        disconnected = false;
    }

    @Override
    protected void onDisconnected() {
        disconnected = true;
        changeNetWorkTip(false);
    }

    /**
     * Hook for showing network state; it changes nothing in this class.
     */
    private void changeNetWorkTip(boolean isNetConnect) {

    }

    /**
     * 获取互动的列表布局
     */
    private void findInteractionMemberLayout() {

    }

    /**
     * Opens the applicant list and then refreshes it with the current applicants.
     */
    private void showInteractionLayout() {

        if (interactionApplyPop != null && !interactionApplyPop.isShowing()) {
            interactionApplyPop.show();
        }
        switchInteractionUI();
    }

    /**
     * 其他用户申请连麦，则刷新视图
     */
    @Override
    protected void audienceApplyJoinQueue(CustomNotification message, JSONObject json) {
        // A repeat application from a listed member only updates its call type, and only when the
        // notice has style; it is not added or counted twice.
        for (InteractionMember member : interactionDataSource) {
            if (member.getAccount().equals(message.getFromAccount())) {
                if (!json.containsKey("style")) {
                    return;
                }
                member.setAvChatType(AVChatType.typeOfValue(json.getIntValue("style")));
                interactionApplyPop.setInvitingData(interactionDataSource);
                return;
            }
        }

        //保存互动列表用户
        interactionCount += 1;
        saveToLocalInteractionList(message.getFromAccount(), json);
        updateQueueUI();
    }

    /**
     * 保存连麦列表的用户
     */
    private void saveToLocalInteractionList(String accid, JSONObject json) {
        // Reads nick, avatar and style from the notice and adds the member with its uid as text. A
        // null uid becomes the text "null" through String.valueOf. An empty account is not added,
        // but the pop is still refreshed.
        JSONObject info = (JSONObject) json.get("info");
        String nick = info.getString("nick");
        String avatar = info.getString("avatar");
        AVChatType avChatType = AVChatType.typeOfValue(json.getIntValue("style"));
        if (!TextUtils.isEmpty(accid)) {
            Long uid = AVChatManager.getInstance().getUidByAccount(accid);
            String meetingUid = String.valueOf(uid);
            interactionDataSource.add(new InteractionMember(accid, meetingUid, nick, avatar, avChatType));
        }

        if (interactionApplyPop != null) {
            interactionApplyPop.setInvitingData(interactionDataSource);
        }
    }

    private void updateInteractionNumbers() {
        // A count at or below zero is set back to zero and the badge hidden; otherwise the badge
        // shows the count.
        if (interactionCount <= 0) {
            interactionCount = 0;
            interactionNum.setText("");
            interactionNum.setVisibility(View.GONE);
        } else {
            interactionNum.setText(String.valueOf(interactionCount));
            interactionNum.setVisibility(View.VISIBLE);
        }
    }

    private void switchInteractionUI() {
        // A zero count also empties the applicant list, keeping both in step before the pop is
        // refreshed.
        if (interactionCount <= 0) {
            interactionDataSource.clear();
        }

        if (interactionApplyPop != null) {
            interactionApplyPop.setInvitingData(interactionDataSource);
        }
    }

    /**
     * 取消连麦申请
     */
    @Override
    protected void audienceExitQueue(CustomNotification message) {
        // The applicant withdrew, so they are dropped from the waiting list and the badge and pop
        // refresh.
        cancelLinkMember(message.getFromAccount());
    }

    private void cancelLinkMember(String accid) {
        removeCancelLinkMember(accid);
        updateQueueUI();
    }

    /**
     * Removes only the first matching entry and lowers the count once; the loop breaks right after
     * removing it.
     */
    private void removeCancelLinkMember(String accid) {
        if (interactionDataSource != null && !interactionDataSource.isEmpty()) {
            for (InteractionMember item : interactionDataSource) {
                if (item.getAccount().equals(accid)) {
                    interactionDataSource.remove(item);
                    interactionCount -= 1;
                    break;
                }
            }
        }
    }

    /**
     * Refreshes the badge first, so a count clamped to zero also clears the list in
     * switchInteractionUI.
     */
    private void updateQueueUI() {
        updateInteractionNumbers();
        switchInteractionUI();
    }

    /**
     * 正在连麦中
     */
    private void doLink(InteractionMember member) {
        // Starts a link: the member goes to the end of the current list as CONNECTING and the room
        // is told. onAgreeInteraction arms userJoinRunnable, which onUserJoined or a reject
        // cancels.
        if (member == null) {
            return;
        }
        currentInteractionMembers.addLast(member);
        updateMemberListUI(member, MicStateEnum.CONNECTING);
        MicHelper.getInstance().sendLinkNotify(roomId, member);
    }

    /**
     * Sets the state on the member, then shows the current member list in the pop instead of the
     * applicant list.
     */
    private void updateMemberListUI(InteractionMember member, MicStateEnum micStateEnum) {
        member.setMicStateEnum(micStateEnum);
        if (interactionApplyPop != null) {
            interactionApplyPop.setInvitingData(currentInteractionMembers);
        }
    }

    /**
     * Link timeout: the most recently linked member is set back to NONE, and the pop shows the
     * applicants again.
     */
    Runnable userJoinRunnable = new Runnable() {
        @Override
        public void run() {
            ToolKt.toast("连麦超时");
            if (!currentInteractionMembers.isEmpty()) {
                currentInteractionMembers.getLast().setMicStateEnum(MicStateEnum.NONE);
            }
            interactionApplyPop.setInvitingData(interactionDataSource);
        }
    };

    @Override
    protected void showOtherMicLinkedView(int pos, String accId, String meetingUid, String nickName, int videoChatType) {
        isHasAudienceOnLink = currentInteractionMembers.size() > 0;
        super.showOtherMicLinkedView(pos, accId, meetingUid, nickName, videoChatType);

        InteractionView viewItem = interactionGroupView[pos];
        viewItem.rootViewLayout.setVisibility(View.VISIBLE);
        viewItem.audienceLoadingLayout.setVisibility(View.GONE);
        viewItem.livingBg.setVisibility(View.VISIBLE);

        if (liveType == LiveType.VIDEO_TYPE && videoChatType == AVChatType.VIDEO.getValue()) {
            viewItem.bypassVideoRender.setVisibility(View.VISIBLE);

            viewItem.audienceLivingLayout.setVisibility(View.VISIBLE);
            viewItem.audioModeBypassLayout.setVisibility(View.GONE);

            AVChatManager.getInstance().setupRemoteVideoRender(accId, null, false, 0);
            AVChatManager.getInstance().setupRemoteVideoRender(accId, viewItem.bypassVideoRender, false, 2);

        } else if (videoChatType == AVChatType.AUDIO.getValue()) {
            viewItem.audienceLivingLayout.setVisibility(View.GONE);
            viewItem.audioModeBypassLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 移除连麦列表的用户
     */
    private void removeMemberFromList(String accid) {
        InteractionMember joinedMember = getByAccount(accid);
        if (joinedMember != null) {
            joinedMember.setMicStateEnum(MicStateEnum.CONNECTED);
        }
        cancelLinkMember(accid);
    }

    Runnable userLeaveRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the newest linked member LEAVING, then sets it back to NONE through
            // updateMemberListUI, which also refreshes the pop.
            ToolKt.toast("超时，请重新连麦");
            if (currentInteractionMembers.getLast() != null) {
                currentInteractionMembers.getLast().setMicStateEnum(MicStateEnum.LEAVING);
            }
            updateMemberListUI(currentInteractionMembers.getLast(), MicStateEnum.NONE);
        }
    };

    /**
     * Linear search of the current members by account; null when absent.
     */
    private InteractionMember getByAccount(String accid) {
        for (InteractionMember item : currentInteractionMembers) {
            if (item.getAccount().equals(accid)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same search over the copy kept from justLeaveAVRoom.
     */
    private InteractionMember getFromCacheByAccount(String accid) {
        for (InteractionMember item : cacheInteractionMembers) {
            if (item.getAccount().equals(accid)) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void doCloseInteraction(InteractionView interactionViewItem) {
        // A CONNECTED member is taken off the mic through the room. A CONNECTING one has its join
        // timeout cancelled and is removed from the applicants. Either way the member is marked
        // LEAVING and removed from the current list.
        if (interactionViewItem != null && interactionViewItem.account != null) {

            InteractionMember member = null;
            for (InteractionMember e : currentInteractionMembers) {
                if (TextUtils.equals(interactionViewItem.account, e.getAccount())) {
                    member = e;
                    break;
                }
            }
            if (member == null) {
                LogUtil.e(TAG, "do close interaction , but not find member , accid : " + interactionViewItem.account);
                return;
            }

            if (member.getMicStateEnum() == MicStateEnum.CONNECTED) {
                MicHelper.getInstance().masterBrokeMic(roomId, member.getAccount());
            } else if (member.getMicStateEnum() == MicStateEnum.CONNECTING) {
                LogUtil.i(TAG, "do close interaction ,but connecting , accid : " + member.getAccount());//移除列表
                uiHandler.removeCallbacks(userJoinRunnable);
                for (InteractionMember item : interactionDataSource) {
                    if (item.getAccount().equals(member.getAccount())) {
                        interactionDataSource.remove(item);

                        if (interactionApplyPop != null) {
                            interactionApplyPop.setInvitingData(interactionDataSource);
                        }
                        interactionCount -= 1;
                        updateInteractionNumbers();
                        break;
                    }
                }
            }
            member.setMicStateEnum(MicStateEnum.LEAVING);
            currentInteractionMembers.remove(member);
            isHasAudienceOnLink = currentInteractionMembers.size() > 0;
        } else {
            LogUtil.e(TAG, "do close interaction , err ");
        }
    }

    @Override
    protected void resetConnectionView(int position) {
        // Also hides the extra video render that the base reset leaves visible.
        super.resetConnectionView(position);
        interactionGroupView[position].bypassVideoRender.setVisibility(View.GONE);
    }

    @Override
    protected void rejectLinkByAudience(String from) {
        // Reverses doLink for the rejecting account: it cancels the join timeout and removes the
        // member from the applicants and current members. An unknown account is only logged.
        ToolKt.toast("您的邀请被拒绝了");
        InteractionMember member = getByAccount(from);
        if (member == null) {
            LogUtil.e(TAG, "rejectConnecting : " + from + " can not find");
            return;
        }

        member.setMicStateEnum(MicStateEnum.NONE);
        uiHandler.removeCallbacks(userJoinRunnable);
        cancelLinkMember(member.getAccount());
        currentInteractionMembers.remove(member);
        isHasAudienceOnLink = currentInteractionMembers.size() > 0;
    }

    /**
     * The remote host in the PK room becomes pkAccount, and their video is shown in the PK render.
     */
    private void onPkUserJoined(String accountTitle) {

        pkAccount = accountTitle;
        AVChatManager.getInstance().setupRemoteVideoRender(accountTitle, null, false, 0);
        AVChatManager.getInstance().setupRemoteVideoRender(accountTitle, pkVideoRender, false, 2);
    }


    /**
     * Two frames are dropped after each size or device change; see the countdown in
     * videoFrameFilter.
     */
    protected synchronized void notifyCapturerConfigChange() {
        mDropFramesWhenConfigChanged = 2;
    }


    /**
     * Full exit: it resets the room's live type, clears cached members, leaves the AV room if
     * still joined, leaves the chat room and finishes.
     */
    private void exitChatRoom() {
        resetChatRoomLiveType();

        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);

        leaveAndReleaseAVRoom();
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        finish();
    }

    /**
     * Preloads two audio effects under ids 1 and 2 from files named after musicPath.
     */
    private void loadAudioEffect() {
        String path1 = musicPath + "test1.wav";
        String path2 = musicPath + "test2.wav";
        AVChatManager.getInstance().preloadAudioEffect(1, path1);
        AVChatManager.getInstance().preloadAudioEffect(2, path2);
    }


    private InteractionApplyPopView interactionApplyPop;
    private InteractionSettingPopView interactionSetPop;

    private InteractionApplyPopView.InteractionApplyListener interactionApplyListener = new InteractionApplyPopView.InteractionApplyListener() {
        @Override
        public void onInviteInteraction(InteractionMember memberInfo) {

        }

        @Override
        public void onAgreeInteraction(InteractionMember item) {
            // Linking is refused during a PK and when maxInteractionMembers are already linked;
            // otherwise the link starts with the ten-second join timeout.
            if (pkStateEnum == PKStateEnum.PKING) {
                ToolKt.toast("PK中，无法和观众连麦");
            } else if (currentInteractionMembers.size() < maxInteractionMembers) {
                Log.i(TAG, "InteractionMember = " + item.toString());
                doLink(item);
                uiHandler.postDelayed(userJoinRunnable, USER_JOIN_OVERTIME);
            } else {
                ToolKt.toast("人数已满，请先下麦一位观众");
            }
        }

        @Override
        public void onLiveSetting() {
            // Swaps the applicant pop for the settings pop, whose onDismiss brings it back.
            if (interactionApplyPop != null && interactionApplyPop.isShowing()) {
                interactionApplyPop.dismiss();
            }
            if (interactionSetPop != null) {
                interactionSetPop.show();
            }
        }
    };


    private InteractionSettingPopView.InteractionSettingListener interactionSetListener = new InteractionSettingPopView.InteractionSettingListener() {
        @Override
        public void onApplyStatus(boolean bOpen) {

        }

        @Override
        public void onInviteStatus(boolean bOpen) {

        }

        @Override
        public void onPremissStatus(boolean bOpen) {

        }

        @Override
        public void onDismiss() {
            // Closing the link settings reopens the applicant pop unless it is already showing.
            if (interactionApplyPop != null && !interactionApplyPop.isShowing()) {
                interactionApplyPop.show();
            }
        }
    };

    private TextView tv_finish_totalnum;

    private LiveShopPopView.LiveShopListener liveShopListeler = new LiveShopPopView.LiveShopListener() {
        @Override
        public void onComeInShop() {

        }

        // A product tapped in the shop pop opens its detail screen by id.
        @Override
        public void onShopItem(LiveGoodBean bean) {
            GoodDetailActivity.Companion.intent(LiveActivity.this, bean.getId());
        }
    };

    /**
     * 观众退出直播、网络异常等 需显示结束直播界面
     */
    protected AVChatStateObserver stateObserver = new SimpleAVChatStateObserver() {
        // A lost server connection exits the whole room straight away.
        @Override
        public void onDisconnectServer(int reason) {
            ToolKt.toast("与音视频服务器已断开连接，自动退出");
            exitChatRoom();
        }

        @Override
        public void onUserLeave(String account, int event) {
            LogUtil.i(TAG, "onUserLeave , accid : " + account + ", code : " + event);

            // During a PK a leaving user means the opponent left, so this side leaves the PK room;
            // otherwise a linked viewer left, so the mic is freed and their view removed.
            if (pkStateEnum == PKStateEnum.PKING) {
                //退出PK房间
                leavePKAVRoom();
            } else {
                MicHelper.getInstance().sendBrokeMicMsg(roomId, account);
                uiHandler.removeCallbacks(userLeaveRunnable);
                removeInteractionView(account);
            }
        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int i2) {
            // A code other than 200 shows the finish screen; the speaker is turned on either way.
            if (code != 200) {
                ToolKt.toast("加入频道失败，code:" + code);
                showLiveFinishLayout();
            }
            AVChatManager.getInstance().setSpeaker(true);
            LogUtil.i(TAG, "onJoinedChannel , code: " + code);
        }

        @Override
        public void onUserJoined(String account) {
            LogUtil.i(TAG, "onUserJoined , accid : " + account);
            // During a PK the joiner is the opponent. Otherwise the joiner must be a member being
            // linked, or one restored from the cache, and a free slot must exist that doesn't
            // already hold this account.
            if (pkStateEnum == PKStateEnum.PKING) {
                onPkUserJoined(account);
                return;
            }

            InteractionMember member = getByAccount(account);
            if (member == null) {
                member = getFromCacheByAccount(account);
                if (member != null) {
                    currentInteractionMembers.add(member);
                }
            }

            if (member == null) {
                LogUtil.e(TAG, "onUserJoined : " + account + " can not find in currentInteractionMembers");
                return;
            }

            final int freePos = getEmptyInteractionView();
            int prePos = getInteractionViewIndexByAccount(account);

            if (freePos == -1 || prePos != -1) {
                LogUtil.e(TAG, "onUserJoined : " + account + "can not find suitable index , empty = " + freePos + " , pre = " + prePos);
                return;
            }

            // Marks the member connected, cancels the join timeout, records their uid when known,
            // and announces the link to the chat room before dropping them from the applicants.
            member.setMicStateEnum(MicStateEnum.CONNECTED);
            uiHandler.removeCallbacks(userJoinRunnable);
            Long uid = AVChatManager.getInstance().getUidByAccount(account);
            if (uid != null) {
                member.setMeetingUid(Long.toString(uid));
            }
            MicHelper.getInstance().sendConnectedMicMsg(roomId, member);
            MicHelper.getInstance().updateMemberInChatRoom(roomId, member);

            removeMemberFromList(account);

            final InteractionView audienceItem = interactionGroupView[freePos];
            // Reuses a slot whose live layout is already visible for video members; otherwise the
            // full linked view is built by showOtherMicLinkedView.
            if (audienceItem.audienceLivingLayout.getVisibility() == View.VISIBLE && member.getAvChatType() == AVChatType.VIDEO) {
                AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 0);
                AVChatManager.getInstance().setupRemoteVideoRender(account, audienceItem.bypassVideoRender, false, 2);

                updateOnMicName(freePos, member.getName());
                audienceItem.audienceLoadingLayout.setVisibility(View.GONE);
                audienceItem.livingBg.setVisibility(View.VISIBLE);
            } else {
                String meetingUid = String.valueOf(AVChatManager.getInstance().getUidByAccount(account));
                showOtherMicLinkedView(freePos, account, meetingUid, member.getName(), member.getAvChatType().getValue());
            }
            audienceItem.account = account;
            audienceItem.meetingUid = String.valueOf(AVChatManager.getInstance().getUidByAccount(account));
        }

        @Override
        public void onTakeSnapshotResult(String account, boolean b, String file) {
            // Saves the snapshot to the gallery under the file's last path part, so "/a/b/c.jpg"
            // is saved as "c.jpg". It asks for a media scan, using MediaScannerConnection on SDK
            // above 19 and a broadcast below. A white cover then flashes for 1000 ms.
            if (b) {
                String fileName = file.substring(file.lastIndexOf("/") + 1);
                try {
                    MediaStore.Images.Media.insertImage(getContentResolver(), file, fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT > 19) {
                    MediaScannerConnection.scanFile(LiveActivity.this, new String[]{file},
                            new String[]{"image/jpeg"}, null);
                } else {
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file)));
                }
                ToolKt.toast("截图成功");
                shotCover.setVisibility(View.VISIBLE);
                shotCover.setAnimation(AnimationUtils.loadAnimation(LiveActivity.this, R.anim.shot_anim_finish));
                shotCover.postDelayed(() -> shotCover.setVisibility(View.GONE), 1000);
            } else {
                ToolKt.toast("截图失败");
            }
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            // Frames with no data, or frames arriving during effect teardown, go back unchanged
            // with true; an exception while filtering is printed and also returns true.
            if (frame == null || isUnInitVideoEffect) {
                return true;
            }
            boolean ret = true;
            try {
                ret = videoFrameFilter(frame, maybeDualInput);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        private boolean videoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            // The first frame after a teardown only builds the effect and its handler and returns
            // false, so the effect starts working from the next frame.
            if (mVideoEffect == null) {
                mVideoEffectHandler = new Handler();
                mVideoEffect = VideoEffectFactory.getVCloudEffect();
                mVideoEffect.init(LiveActivity.this, true, false);
                return false;
            }

            if (mCurWidth != frame.width || mCurHeight != frame.height) {
                mCurWidth = frame.width;
                mCurHeight = frame.height;
                notifyCapturerConfigChange();
            }

            mVideoEffect.addWaterMark(null, 0, 0);
            mVideoEffect.closeDynamicWaterMark(true);
            // Frame format 1 is read as YUV420 and anything else as NV21. A real filter goes
            // through RGBA first; with none the frame is converted straight to YUV420.
            VideoEffect.DataFormat format = frame.format == 1 ? VideoEffect.DataFormat.YUV420 : VideoEffect.DataFormat.NV21;
            VideoEffect.YUVData[] yuvData = null;

            if (curType != VideoEffect.FilterType.none) {
                byte[] rgba = mVideoEffect.filterBufferToRGBA(format, frame.data, frame.width, frame.height);
                // The first filtered frame of each effect applies beauty level 2, filter level 0.5
                // and nature, then returns false before conversion.
                if (!isFilterTypeSet) {
                    isFilterTypeSet = true;
                    mVideoEffect.setBeautyLevel(2);//设置美白
                    mVideoEffect.setFilterLevel(0.5f);
                    mVideoEffect.setFilterType(VideoEffect.FilterType.nature);
                    return false;
                }
                yuvData = mVideoEffect.TOYUV420(rgba, VideoEffect.DataFormat.RGBA, frame.width, frame.height, frame.rotation,
                        90, frame.width, frame.height, false, true);
            } else {
                yuvData = mVideoEffect.TOYUV420(frame.data, format, frame.width, frame.height, frame.rotation,
                        90, frame.width, frame.height, false, true);
            }

            synchronized (this) {
                // The post-decrement drops frames while the counter is positive: starting at 2 it
                // drops two frames, and the third passes at 0.
                if (mDropFramesWhenConfigChanged-- > 0) {
                    return false;
                }
            }

            // The converted plane is copied back into the SDK's frame. Rotation, format and the
            // dual-input flag are reset so the frame matches the data.
            System.arraycopy(yuvData[0].data, 0, frame.data, 0, yuvData[0].data.length);
            frame.width = yuvData[0].width;
            frame.height = yuvData[0].height;
            frame.dataLen = yuvData[0].data.length;
            frame.rotation = 0;
            frame.dualInput = false;
            frame.format = 1;
            return true;
        }

        @Override
        public void onDeviceEvent(int code, String desc) {
            // Device event 1110 gets the same two-frame drop as a size change.
            if (code == 1110) {
                notifyCapturerConfigChange();
            }
        }

        @Override
        public void onFirstVideoFrameRendered(String account) {
            LogUtil.i(TAG, "on first video render : accid : " + account + " , pk : " + pkStateEnum.getValue() + ", pk accid : " + pkAccount);
            // The first frame from the PK opponent hides the PK placeholder; for a linked viewer,
            // the slot's waiting background is hidden instead.
            if (pkStateEnum == PKStateEnum.PKING && TextUtils.equals(account, pkAccount)) {
                pkVideoBg.setVisibility(View.GONE);
                return;
            }

            int pos = getInteractionViewIndexByAccount(account);
            if (pos == -1) {
                return;
            }

            final InteractionView audienceItem = interactionGroupView[pos];
            audienceItem.livingBg.setVisibility(View.GONE);
        }

        @Override
        public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
            // Only reports for this device, in video mode and while this account is the room
            // creator, are considered. Two quality values raise a warning toast, and the last
            // value is stored.
            if (liveType != LiveType.VIDEO_TYPE) return;
            if (roomInfo == null) {
                return;
            }
            if (account.equals(DemoCache.getAccount())) {
                if (account.equals(roomInfo.getCreator())) {
                    //查看自己的网络质量
                    if (networkQuality == -1) {
                        networkQuality = quality;
                    }

                    switch (quality) {
                        case -1:
                            ToolKt.toast("网络极差");
                            break;
                        case 2:
                            ToolKt.toast("网络较差");
                            break;
                    }
                    networkQuality = quality;
                }
            }
        }
    };

    /**
     * Removes the first current member with this account and closes their view if one is shown,
     * then refreshes isHasAudienceOnLink.
     */
    private void removeInteractionView(String accid) {
        int pos = getInteractionViewIndexByAccount(accid);
        for (InteractionMember member : currentInteractionMembers) {
            if (accid.equals(member.getAccount())) {
                currentInteractionMembers.remove(member);
                if (pos != -1) {
                    doCloseInteractionView(pos);
                }
                break;
            }
        }
        isHasAudienceOnLink = currentInteractionMembers.size() > 0;
    }

    /**
     * Registers or unregisters both observers together with the same flag, so initData and
     * onDestroy stay symmetric.
     */
    private void registerLiveObservers(boolean register) {
        AVChatManager.getInstance().observeAVChatState(stateObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customPKNotificationObserver, register);
    }

    @Override
    public void onFailure() {

    }

    private RxPermissions rxPermissions = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled. The first chosen path, if any, is uploaded, and the URL
        // comes back in onUploadPicSuccess.
        if (requestCode == REQUEST_CHOOSE_LICENCE) {
            if (data == null) {
                return;
            }
            List<String> picPathList = Matisse.obtainPathResult(data);
            if (!ObjectUtils.isEmpty(picPathList)) {
                String picPath = picPathList.get(0);
                if (!ToolKt.isEmpty(picPath)) {
                    uploadPicPresenter.uploadPic(picPath);
                }
            }
        }
    }

    /**
     * 上传封面
     */
    private void startRequestPhotoPermision() {
        // The permission helper is made once and reused; the picker opens only when camera and
        // storage access are all granted.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
        }
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            showPhotoChoose();
                        }
                    }
                });
    }

    private void showPhotoChoose() {
        // Opens a single-choice JPEG or PNG picker with camera capture through the file provider;
        // the result comes back under REQUEST_CHOOSE_LICENCE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .countable(false)
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.dp_120))
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.netease.nim.zhenyu.fileProvider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10)
                .forResult(REQUEST_CHOOSE_LICENCE);
    }

    /**
     * 上传封面成功
     */
    @Override
    public void onUploadPicSuccess(String url) {
        // The uploaded URL is both shown in the cover slot and stored as the cover that going live
        // needs.
        this.cover = url;
        ImageUtilsKt.loadPNG(ivStartCover, cover);
    }

    /**
     * 提交反馈成功退出界面
     */
    @Override
    public void onFinishCommitSuccess() {
        // Leaves the room once the finish feedback has been accepted.
        exitChatRoom();
    }

    ////////////////////////////////////////////  UI  end  //////////////////////////////////////////////////////////


    ////////////////////////////////////////////  业 务 接 口 Start  //////////////////////////////////////////////////////////

    private void checkCloseLive() {
        // Only a live that has started needs confirmation; before that the screen closes directly.
        if (isStartLive) {
            confirmCloseLive();
            return;
        }
        closeLive();
    }

    /**
     * 确认离开音视频房间
     */
    private void confirmLeaveAVRoom() {
        // Asks before going back to preview while staying on this screen.
        EasyAlertDialogHelper.createOkCancelDiolag(this, null, "确定离开直播？", "确认",
                getString(com.lxj.xpopup.R.string.cancel), true,
                new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doOkAction() {
                        justLeaveAVRoom();
                    }

                    @Override
                    public void doCancelAction() {
                    }
                }).show();
    }

    /**
     * 离开音视频房间，回到开播前的预览
     */
    private void justLeaveAVRoom() {
        // Leaves the AV room but keeps the screen, going back to the start layout and preview.
        // Linked members are copied to the cache before their views are removed, so onUserJoined
        // can restore them if they rejoin, and the room is told this host left.
        leaveAndReleaseAVRoom();
        startLayout.setVisibility(View.VISIBLE);
        livingLayout.setVisibility(View.GONE);
        updateRoomUI(true);
        cacheInteractionMembers.clear();
        if (currentInteractionMembers != null) {
            cacheInteractionMembers.addAll(currentInteractionMembers);
            for (InteractionMember member : cacheInteractionMembers) {
                removeInteractionView(member.getAccount());
            }
        }
        isStartLiving = false;
        isUnInitVideoEffect = false;
        roomInfo = null;
        startPreview();
        MicHelper.getInstance().sendUserLeaveMsg(roomId, DemoCache.getAccount());
    }


    /**
     * 校验标题和封面后请求创建直播间
     */
    private void masterCreateChatRoom(boolean isVideoType) {
        // Both a title and an uploaded cover are required; either one missing stops with a toast
        // before any request.
        if (isDestroyed) {
            return;
        }

        String name = etStartName.getText().toString();
        if (ToolKt.isEmpty(name)) {
            ToolKt.toast("请输入标题");
            return;
        }

        if (ToolKt.isEmpty(cover)) {
            ToolKt.toast("请上传封面");
            return;
        }

        livePresenter.masterCreateRoom(name, cover);
    }

    /**
     * 主播创建直播房间，第一步创建房间成功，连接互动房间
     */
    @Override
    public void onCreateLiveSuccess(BaseBean<LiveEnterRoomBean> response) {
        // Code 0 is success. A reply arriving while one is being handled, or after destroy, is
        // dropped. The preview starts before the ids and push URL from the reply are stored, and
        // the push URL is applied at once so createLiveAVRoom streams to it.
        if (response.getCode() == 0) {

            if (isDestroyed || response.getData() == null || response.getData() == null) {
                return;
            }

            if (isStartLiving) {
                return;
            }

            startPreview();
            isStartLiving = true; // 开播标志

            startBtn.setText("准备中...");
            roomId = response.getData().getChatRoomId();
            meetingName = response.getData().getRoomId();

            this.pushUrl = response.getData().getPushUrl();

            findInputViews();
            startLayout.setVisibility(View.GONE);
            livingLayout.setVisibility(View.VISIBLE);

            AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SESSION_LIVE_URL, pushUrl);

            LogUtil.i(TAG, "master create chat room success , pull : " + pullUrl + " , push: " + pushUrl);
            createLiveAVRoom();
        } else {

            if (isDestroyed) {
                return;
            }
            // A failed reply clears isStartLiving so the start button can try again.
            isStartLiving = false; // 开播标志
            ToolKt.toast("创建直播间失败");

            LogUtil.i(TAG, "master create chat room failed , code : " + response.getCode() + ", msg " + response.getMsg());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.id.root_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    protected void enterChatRoomSuccess() {
        // On a creator's device the start layout gives way to the live controls. The host's
        // nickname and avatar come from the member cache when present, and the header avatar loads
        // from masterHead either way.
        super.enterChatRoomSuccess();
        if (isCreator) {
            startLayout.setVisibility(View.GONE);
            livingLayout.setVisibility(View.VISIBLE);
        }
        ChatRoomMember crm = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, roomInfo.getCreator());
        if (crm != null) {
            masterNick = crm.getNick();
            masterHead = crm.getAvatar();
        }
        ImageUtilsKt.loadPNG(masterHeadImage, masterHead); // 主播头像
    }

    /**
     * 清除其他用户排队信息
     */
    private void dropQueue() {
        // Clears the server-side link queue for the room; a failure is only logged.
        NIMClient.getService(ChatRoomService.class)
                .dropQueue(roomId)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                    }

                    @Override
                    public void onFailed(int i) {
                        LogUtil.e(TAG, "drop queue failed, code:" + i);
                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }
                });
    }


    /**
     * Rebuilds the gift rows from this room's cached counts; a room with no cache leaves the list
     * as it is.
     */
    private void loadGift() {
        HashMap<Integer, Integer> map = GiftCache.getInstance().getGift(roomId);
        if (map == null) {
            return;
        }
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int type = entry.getKey();
            int count = entry.getValue();
            giftList.add(new Gift(GiftType.typeOfValue(type), GiftConstant.titles[type], count, GiftConstant.images[type]));
        }
    }

    ////////////////////////////////////////////  业 务 接 口 end  //////////////////////////////////////////////////////////

}
