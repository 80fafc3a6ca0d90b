/*
 * Builds a video-on-demand player for one fixed remote file when the view is initialised, using a
 * 50 MB anti-jitter buffer, software decoding, accurate seeking and a local cache. It attaches an
 * observer that logs errors and the first rendered frame, sets a retry config whose listener only
 * logs, then starts playback at once. The player and observer fields created in initView are what
 * onDestroy uses to unregister and stop, so teardown depends on initView having run.
 */
package com.sysarel.appui.ui.activity;

import android.os.Bundle;
import android.util.Log;

import com.netease.neliveplayer.playerkit.sdk.PlayerManager;
import com.netease.neliveplayer.playerkit.sdk.VodPlayer;
import com.netease.neliveplayer.playerkit.sdk.model.AutoRetryConfig;
import com.netease.neliveplayer.playerkit.sdk.model.CacheConfig;
import com.netease.neliveplayer.playerkit.sdk.model.DataSourceConfig;
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy;
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions;
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView;
import com.netease.neliveplayer.sdk.model.NEAutoRetryConfig;
import com.netease.nim.zhenyu.R;
import com.netease.player.ShortPlayerObserver;
import com.sysarel.appui.base.BaseVMActivity;
import com.sysarel.appui.ui.viewmodel.NoViewModel;

/**
 * Screen has no view model logic, so it is typed with NoViewModel.
 */
public class VideoDemo extends BaseVMActivity<NoViewModel> {

    private static final String TAG = VideoDemo.class.getSimpleName();
    private AdvanceTextureView textureView;
    private VodPlayer player;
    private ShortPlayerObserver playerObserver;

    /**
     * Only logs each retry's error type and code; it takes effect through
     * autoRetryConfig.retryListener in initView.
     */
    private NEAutoRetryConfig.OnRetryListener onRetryListener = new NEAutoRetryConfig.OnRetryListener() {
        @Override
        public void onRetry(int errorType, int errorCode) {
            Log.i(TAG, "开始重试，错误类型：" + errorType + "，附加信息：" + errorCode);
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        textureView = findViewById(R.id.video_texture_view);
        //视频参数配置
        VideoOptions option = new VideoOptions();
        // 设置视频的buffer大小，单位为Byte
        option.bufferSize = 1024 * 1024 * 50;

        // 设置解码方式：软件解码
        option.hardwareDecode = false;

        // 设置buffer策略：抗抖动
        option.bufferStrategy = VideoBufferStrategy.ANTI_JITTER;

        // 循环播放次数
        option.loopCount = -1;

        // 精准seek
        option.isAccurateSeek = true;

        // 视频点播缓存配置
        DataSourceConfig dataSourceConfig = new DataSourceConfig();
        // CacheConfig（是否开启视频缓存，缓存路径）
        dataSourceConfig.cacheConfig = new CacheConfig(true, null);
        // Options, including the cache setup, are complete before being handed to buildVodPlayer
        // below.
        option.dataSourceConfig = dataSourceConfig;

        //播放器构建
        player = PlayerManager.buildVodPlayer(VideoDemo.this,
                "http://vodhj5bqn44.vod.126.net/vodhj5bqn44/7eSdPRKt_1818589543_shd.mp4",
                option);

        //播放器观察者
        playerObserver = new ShortPlayerObserver(1) {
            @Override
            public void onError(int code, int extra) {
                Log.i(TAG, "player onError code:" + code + " extra:" + extra);
            }

            @Override
            public void onFirstVideoRendered() {
                Log.i(TAG, "onFirstVideoRendered");
            }
        };

        //重试配置
        AutoRetryConfig autoRetryConfig = new AutoRetryConfig();
        autoRetryConfig.count = 0;
        autoRetryConfig.delayDefault = 3000L;
        autoRetryConfig.retryListener = onRetryListener;
        // Retry config and observer are both set before start() is called.
        player.setAutoRetryConfig(autoRetryConfig);

        // 注册播放器观察者
        player.registerPlayerObserver(playerObserver, true);

        // 开始播放
        player.start();
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain video_texture_view, which initView looks up.
        return R.layout.activity_video_test;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // The check skips teardown if no player was built.
        if (player != null) {
            // Passing false undoes the registration made with true in initView. Nulling the player
            // after stop keeps this block from running twice.
            player.registerPlayerObserver(playerObserver, false);
            player.stop();
            player = null;
        }
        super.onDestroy();
    }
}
