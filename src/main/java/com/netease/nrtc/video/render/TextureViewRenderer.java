package com.netease.nrtc.video.render;

import android.content.Context;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.ISnapshooter;
import com.netease.nrtc.video.gl.EglBase;
import com.netease.nrtc.video.gl.GlDrawer;
import com.netease.nrtc.video.gl.GlRectDrawer;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;

import java.util.concurrent.CountDownLatch;

/**
 * TextureView that draws VideoFrames through an EglRenderer, sizing itself from the rotated frame
 * size and reporting first-frame, resolution and FPS events.
 */
public class TextureViewRenderer extends TextureView implements TextureView.SurfaceTextureListener, EglRenderer.RendererListener,
		GenericVideoRender {

	private static final String TAG = "TextureViewRenderer";

	private long sessionId = 0l;
	private final Object sessionLock = new Object();

	// Callback for reporting renderer events.
	private RendererEvents rendererEvents;

	// View layout parameters.
	private volatile int rotatedFrameWidth;
	private volatile int rotatedFrameHeight;
	private volatile int frameRotation;
	private final RenderCommon.VideoLayoutMeasure videoLayoutMeasure = new RenderCommon.VideoLayoutMeasure();

	private final Object layoutLock = new Object();
	private volatile boolean isFirstFrameRendered;

	private final EglRenderer eglRenderer;

	/**
	 * Standard View constructor. In order to render something, you must call
	 * {@link #init} to initialize the renderer.
	 */
	public TextureViewRenderer(Context context) {
		super(context);
		eglRenderer = new EglRenderer();
		// Without this listener no EGL surface is ever created, so nothing is drawn.
		setSurfaceTextureListener(this);
	}

	/**
	 * Standard View constructor. In order to render something, you must call
	 * {@link #init} to initialize the renderer.
	 */
	public TextureViewRenderer(Context context, AttributeSet attrs) {
		super(context, attrs);
		eglRenderer = new EglRenderer();
		setSurfaceTextureListener(this);
	}

	public TextureViewRenderer(Context context, AttributeSet attrs, int paramInt) {
		super(context, attrs, paramInt);
		eglRenderer = new EglRenderer();
		setSurfaceTextureListener(this);
	}

	public TextureViewRenderer(Context context, AttributeSet attrs, int paramInt1, int paramInt2) {
    super(context, attrs, paramInt1, paramInt2);
    eglRenderer = new EglRenderer();
    setSurfaceTextureListener(this);
  }

	/**
	 * Initialize this class, sharing resources with |sharedContext|. It is allowed to call init() to reinitialize
	 * the renderer after a previous init()/release() cycle.
	 */
	@Override
	public void init(EglBase.Context sharedContext, RendererEvents rendererEvents) {
		// Defaults to the RGB565 plain config and a GlRectDrawer.
		init(sharedContext, rendererEvents, EglBase.CONFIG_PLAIN_565, new GlRectDrawer());
	}

	/**
	 * Initialize this class with the given EGL config attributes, sharing resources with |sharedContext|.
	 */
	@Override
	public void init(EglBase.Context sharedContext, int[] configAttributes, RendererEvents rendererEvents) {
		init(sharedContext, rendererEvents, configAttributes, new GlRectDrawer());
	}

	/**
	 * Initialize this class, sharing resources with |sharedContext|. The custom |drawer| will be used for drawing frames on the EGLSurface.
	 * It is allowed to call init() to reinitialize the renderer after a previous init()/release() cycle.
	 */
	public void init(final EglBase.Context sharedContext, final RendererEvents rendererEvents, int[] configAttributes,
					 GlDrawer drawer) {
		this.rendererEvents = rendererEvents;
		synchronized (layoutLock) {
			// Zeroing these makes the first frame after any init() count as a dimension change, so
			// it always triggers a layout and a resolution event.
			rotatedFrameWidth = 0;
			rotatedFrameHeight = 0;
			frameRotation = 0;
		}
		isFirstFrameRendered = false;
		// Passing this as listener routes FPS reports to onReportedFps.
		eglRenderer.init(sharedContext, configAttributes, drawer, this);
	}

	private void updateFrameDimensionsAndReportEvents(final VideoFrame frame) {
		if (!isFirstFrameRendered) {
			isFirstFrameRendered = true;
			Trace.i(TAG, getAttachedSession(), "Reporting first rendered frame.");
			// Read into a local so the null check and the call use the same listener even if
			// init() replaces it concurrently.
			RendererEvents events = rendererEvents;
			if (events != null) {
				events.onFirstFrameRendered();
			}
		}
		// The unlocked check keeps the common unchanged-size path lock-free. It is repeated under
		// layoutLock because another thread may store the same size in between, which would report
		// the change twice.
		if (frameDimensionChanged(frame)) {
			synchronized (layoutLock) {
				if (frameDimensionChanged(frame)) {
					Trace.d(TAG, getAttachedSession(), "Reporting frame resolution changed to " + frame.getBuffer().getWidth() + "x"
							+ frame.getBuffer().getHeight() + " with rotation " + frame.getRotation());
					if (rendererEvents != null) {
						rendererEvents.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
					}
					rotatedFrameWidth = frame.getRotatedWidth();
					rotatedFrameHeight = frame.getRotatedHeight();
					frameRotation = frame.getRotation();
					// This may run off the UI thread, so the layout request is posted. onMeasure
					// then reads the new rotated size on the UI thread.
					post(this::requestLayout);
				}
			}
		}
	}

	/**
	 * Rotation is compared as well, so a 0 to 180 turn is reported even though the rotated size is
	 * unchanged.
	 */
	private boolean frameDimensionChanged(final VideoFrame frame) {
		return rotatedFrameWidth != frame.getRotatedWidth() || rotatedFrameHeight != frame.getRotatedHeight()
				|| frameRotation != frame.getRotation();
	}

	// //////////// Set external render parameters. //////////////////

	/**
	 * Enables/disables horizontal mirror of the rendered video.
	 */
	@Override
	public void setMirror(final boolean mirror) {
		eglRenderer.setMirror(mirror);
	}

	/**
	 * Set how the video will fill the allowed layout area.
	 */
	@Override
	public void setScalingType(RenderCommon.ScalingType scalingType) {
		synchronized (layoutLock) {
			videoLayoutMeasure.setScalingType(scalingType);
		}
	}

	/**
	 * Set how the video will fill the allowed layout area.
	 */
	@Override
	public void setScalingType(RenderCommon.ScalingType scalingTypeMatchOrientation, RenderCommon.ScalingType scalingTypeMismatchOrientation) {
		synchronized (layoutLock) {
			videoLayoutMeasure.setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation);
		}
	}

	@Override
	public void refreshLayout() {
		post(this::requestLayout);
	}

	// //////////// Layout and size measurement. //////////////////

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		ThreadUtils.checkIsOnUiThread();
		final int width;
		final int height;
		synchronized (layoutLock) {
			// Before the first frame the rotated size is 0x0, and the measure works from the specs
			// alone.
			Point size = videoLayoutMeasure.measure(widthSpec, heightSpec, rotatedFrameWidth, rotatedFrameHeight);
			width = size.x;
			height = size.y;
		}
		setMeasuredDimension(width, height);
		Trace.d(TAG, getAttachedSession(), "onMeasure(). New size: " + width + "x" + height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		ThreadUtils.checkIsOnUiThread();
		// Aspect ratio is width over height, e.g. 1080x1920 gives 0.5625. A zero height gives
		// Infinity, or NaN if the width is also zero.
		eglRenderer.setLayoutAspectRatio((right - left) / (float) (bottom - top));
	}

	// //////////// End layout and size measurement. //////////////////

	// //////////// TextureView.SurfaceTextureListener. //////////////////

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, final int width, final int height) {
		ThreadUtils.checkIsOnUiThread();
		eglRenderer.createEglSurface(surface);
		Trace.i(TAG, getAttachedSession(), "onSurfaceTextureAvailable:  size: " + width + "x"
				+ height);
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, final int width, final int height) {
		ThreadUtils.checkIsOnUiThread();
		Trace.i(TAG, getAttachedSession(), "onSurfaceTextureSizeChanged:  size: " + width + "x"
				+ height);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		ThreadUtils.checkIsOnUiThread();
		final CountDownLatch completionLatch = new CountDownLatch(1);
		// Wait up to 500 ms for the EGL surface to be released.
		eglRenderer.releaseEglSurface(completionLatch::countDown);
		ThreadUtils.awaitUninterruptibly(completionLatch, 500L);
		Trace.i(TAG, getAttachedSession(), "onSurfaceTextureDestroyed");
		// Returning true lets TextureView release the SurfaceTexture, which is why the EGL surface
		// release is awaited first. After a timeout it still returns true.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}

	// //////////// Frame rendering. //////////////////
	/**
	 * Renders and releases |frame|.
	 */
	@Override
	public void renderFrame(VideoFrame frame) {
		updateFrameDimensionsAndReportEvents(frame);
		// The dimensions are read before the frame is passed on, because eglRenderer renders and
		// releases it.
		eglRenderer.renderFrame(frame);
	}

	@Override
	public void setEnableHardwareScaler(boolean enabled) {
		// not implement now
	}

	@Override
	public final boolean initialize() {
		//no operation needs
		return true;
	}

	@Override
	public final boolean attachToSession(long sessionId) {
		synchronized (sessionLock) {
			// Once attached, a second call never replaces the session. It returns true only if the
			// same id is passed again.
			if (this.sessionId != 0L) {
				return sessionId == this.sessionId;
			}
			this.sessionId = sessionId;
			eglRenderer.setTagId(this.sessionId);
			// Attaching with 0 leaves the view detached and returns false.
			return this.sessionId != 0;
		}
	}

	@Override
	public final boolean isAttachedToSession() {
		synchronized (sessionLock) {
			return sessionId != 0L;
		}
	}

	@Override
	public final void detachFromSession() {
		synchronized (sessionLock) {
			// Clearing the tag keeps later EGL logs from naming the old session.
			sessionId = 0L;
			eglRenderer.setTagId(sessionId);
		}
	}

	@Override
	public final long getAttachedSession() {
		synchronized (sessionLock) {
			return sessionId;
		}
	}

	@Override
	public final boolean isExternalRender() {
		return false;
	}

	@Override
	public boolean snapshot(ISnapshooter snapshooter) {
		// The result arrives later through snapshooter, and a null bitmap is reported as failure.
		// The returned true only means the listener was added.
		eglRenderer.addFrameListener(bitmap -> {
			snapshooter.onSnapshotData(bitmap != null, bitmap);
		}, 1.0f);
		return true;
	}

	/**
	 * Release all allocated GL resources and detach from the current session.
	 */
	@Override
	public void release() {
		eglRenderer.release();
		this.detachFromSession();
	}

	/**
	 * Reset the rendering layer. After calling, the image will disappear,
	 * but the state of the View will not change.
	 */
	public void clearImage() {
		eglRenderer.clearImage();
	}

	// EglRenderer.RendererListener interface.

	@Override
	public void onReportedFps(float newFps) {
		RendererEvents events = rendererEvents;
		if (events != null)
			events.onRenderFps((int) newFps);
	}
}
