/*
 * Runs video frames through an offscreen OpenGL ES pipeline and returns the result as RGBA bytes
 * or as a texture id. Input arrives as a Bitmap, as raw bytes converted to RGBA by
 * VideoEffect.TOARGB, or as an external OES texture. Each input is drawn into the input
 * framebuffer's texture, then processFrame renders it through the active filter, or a plain 2D
 * copy, into the output framebuffer and may read the pixels back. Width and height are set on the
 * first frame, and any size change rebuilds both framebuffers and the pixel pack buffers.
 * setFilter and release touch the filter under a lock that the render path only tries for 3 ms.
 */
package com.netease.vcloud.video.effect.vcloud.core;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.os.Build;

import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.render.filter.BaseFilter;
import com.netease.vcloud.video.effect.render.gles.OffScreenGLContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

public class CoreFilter {

    private static final String TAG = "CoreFilter";
    private OffScreenGLContext glContext;                 //GLES上下文

    private EGLContext sharedContext;                       //共享GLES上下文
    /**
     * Non-fair ReentrantLock guarding inputFilter and activeFilter between setFilter, release and
     * the render path.
     */
    private Lock lock = null;

    /**
     * Vertex and texture coordinate buffers come from GLHelper once and are reused for every draw,
     * including the filter's onDraw.
     */
    private FloatBuffer shapeVertices;
    private FloatBuffer texCoords2D;
    private FloatBuffer cameraTexCoords;
    private ShortBuffer drawIndices;

    /**
     * Zero until the first process call; a zero value sends that call down the resize path.
     */
    private int width;                      //输入纹理的高宽
    private int height;

    private int inFrameBuffer;              //输入纹理framebuffer
    private int inTexture;                  //输入纹理
    private int outFrameBuffer;             //输出纹理frambuffer
    private int outTexture;                 //输出纹理

    /**
     * Two pixel pack buffers used in turn: one receives the current frame while the other, filled
     * on the previous call, is mapped and read.
     */
    private int[] pboIds;
    private int pboIndex;                   //当前渲染的Pbo索引
    private int pboCount = 2;               //双缓存PBO


    private BaseFilter inputFilter;          //外部指定滤镜

    private BaseFilter activeFilter = null;  //当前使用滤镜

    /**
     * Passed to the active filter through setInputTextureId before each filtered draw; starts at
     * -1.
     */
    private int inputTexture = -1;

    private ByteBuffer outputBuffer;      //输出缓存区

    /**
     * Holds width*height*4 bytes (e.g. 640x480 gives 1,228,800). The same array is returned by
     * every call, so each later frame overwrites what an earlier caller received.
     */
    private byte[] outputBytes;

    /**
     * Volatile so a write from skipNextFrames on another thread is seen by readPixelsAsync.
     */
    private volatile int pendingSkipFrames = 0;

    /**
     * Cleared by the Bitmap paths and when mapping a pixel buffer fails; nothing in this class
     * sets it back to true.
     */
    private boolean usePbo = true;

    //跳过接下来两帧从PBO读取的数据
    public void skipNextFrames() {
        // With two PBOs the bytes copied out on each call were captured one call earlier, so two
        // reads are dropped.
        pendingSkipFrames = 2;
    }

    /**
     * @param context gles渲染环境
     */
    public CoreFilter(EGLContext context) {
        this.sharedContext = context;
        lock = new ReentrantLock(false);
        // Buffers first, then GL; width and height are still 0 here, so initGl builds zero-sized
        // framebuffers that the first resize replaces.
        initBuffers();
        initGl();
    }

    /**
     * Serialises enableVertex calls and the filter draw, which share the same vertex buffers.
     */
    private final Object syncLock = new Object();

    //外部指定滤镜，在下一帧处理时生效
    public void setFilter(BaseFilter filter) {
        // Blocking lock; the new filter takes effect on the next frame whose tryLockFrame
        // succeeds.
        lock.lock();
        this.inputFilter = filter;
        lock.unlock();

    }

    //将OES纹理转换为纹理
    private void drawOesTexture(final int tex) {
        // Renders the external OES texture into inTexture via inFrameBuffer using texCoords2D, so
        // every input path ends up as a 2D texture.
        glBindFramebuffer(GL_FRAMEBUFFER, inFrameBuffer);
        glUseProgram(glContext.oesProgram);

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, tex);
        glUniform1i(glContext.oesTextureLoc, 0);

        synchronized (syncLock) {
            GLHelper.enableVertex(glContext.oesPositionLoc, glContext.oesTextureCoordLoc, shapeVertices, texCoords2D);
        }
        glViewport(0, 0, width, height);

        drawQuad();

        // Blocks until the draw completes, before the state is unbound and inTexture is sampled
        // again.
        glFinish();
        GLHelper.disableVertex(glContext.oesPositionLoc, glContext.oesTextureCoordLoc);
        glBindTexture(GL_TEXTURE_EXTERNAL_OES, 0);
        glUseProgram(0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    //对于输入分辨率变化则重新创建frame buffer
    private void resize(int w, int h) {
        // Dimensions must be stored first: recreateFrameBuffers and initPbo both size their
        // objects from width and height.
        this.width = w;
        this.height = h;
        recreateFrameBuffers();
        initPbo();
    }

    //创建输入texture
    private int[] uploadTexture(ByteBuffer data, int w, int h, int texFboId, int texId) {
        return GLHelper.loadTexture(data, w, h, texFboId, texId);
    }

    //绘制图形
    private void drawQuad() {
        glClearColor(0, 0, 0, 0);
        glClear(GL_COLOR_BUFFER_BIT);
        // Draws as many indices as the index buffer's limit, two triangles forming the full-screen
        // quad.
        glDrawElements(GL_TRIANGLES, drawIndices.limit(), GL_UNSIGNED_SHORT, drawIndices);
    }

    //获取桢数据（基于PBO优化）
    private void processFrame() {
        // Binds the offscreen context before any GL call in this frame.
        GLHelper.makeCurrent(glContext);

        //滤镜初始化
        if (tryLockFrame()) {
            //这里表示如果有新设置的滤镜
            if (inputFilter != activeFilter) {
                // The old filter is destroyed before the new one is sized; setting a null filter
                // destroys the current one and later frames use drawTexture2D.
                if (activeFilter != null) {
                    activeFilter.destroy();
                    activeFilter = null;
                }
                activeFilter = inputFilter;
                if (activeFilter != null) {
                    activeFilter.onOutputSizeChanged(width, height);
                }
            }

            // 处理桢
            if (activeFilter != null) {
                synchronized (syncLock) {
                    activeFilter.setInputTextureId(inputTexture);
                    // The filter samples inTexture and writes into outFrameBuffer, the same target
                    // drawTexture2D uses.
                    activeFilter.onDraw(inTexture, outFrameBuffer, shapeVertices, cameraTexCoords);
                }
            } else {
                //不需要滤镜处理
                drawTexture2D();
            }

            // Only the branch that acquired the lock releases it.
            unlockFrame();
        } else {
            //未获取到锁，直接绘制
            drawTexture2D();
        }

        // 将数据读取到缓存buffer区(Android基于PBO异步读取方案)
        if (outputBytes != null) {
            glBindFramebuffer(GL_FRAMEBUFFER, outFrameBuffer);
            if (usePbo)
                readPixelsAsync();
            else
                readPixelsSync();
            glBindFramebuffer(GL_FRAMEBUFFER, 0);
        }
    }

    //获取桢数据(同步模式)
    private void readPixelsSync() {
        if (outputBuffer == null) {
            // Wraps the caller-visible array, so glReadPixels writes straight into the bytes
            // returned.
            outputBuffer = ByteBuffer.wrap(outputBytes);
        }
        outputBuffer.position(0);
        // 将帧数据读取到outputbuffer中，格式为RGBA
        glReadPixels(0, 0, width, height, GL_RGBA, GL_UNSIGNED_BYTE, outputBuffer);
    }

    //获取桢数据(异步模式)
    private void readPixelsAsync() {
        // Alternates 0,1,0,...; e.g. pboIndex 1 gives nextPboIndex 0, so the frame goes to buffer
        // 1 while buffer 0 is mapped.
        pboIndex = (pboIndex + 1) % pboCount;
        int nextPboIndex = (pboIndex + 1) % pboCount;
        // 将帧数据读取到PBO当中
        GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[pboIndex]);
        // With a pixel pack buffer bound, the read goes into that buffer instead of client memory.
        VideoEffect.glReadPixelsPBO(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[nextPboIndex]);
        // 从PBO当中读取帧数据到缓存当中
        Buffer buffer = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, width * height * 4,  GLES30.GL_MAP_READ_BIT);
        if(buffer != null)
        {
            ByteBuffer buf = ((ByteBuffer) buffer).order(ByteOrder.nativeOrder());
            // While skips are pending the mapped data is not copied and outputBytes keeps its
            // previous contents; the counter is clamped at 0.
            if(pendingSkipFrames == 0)
                buf.get(outputBytes, 0, width * height * 4);
            else {
                pendingSkipFrames--;
                if(pendingSkipFrames < 0)
                    pendingSkipFrames = 0;
            }
        }
        else {
            AbstractLog.e(TAG, "this device is not support PBO so use glReadPixels");
            // From now on frames use readPixelsSync; this frame's bytes are not updated.
            usePbo = false;
        }
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    private void drawTexture2D() {
        // Copies inTexture into outFrameBuffer with cameraTexCoords, the same coordinates handed
        // to filters, so filtered and unfiltered output share one mapping.
        glBindFramebuffer(GL_FRAMEBUFFER, outFrameBuffer);
        glUseProgram(glContext.program2D);

        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, inTexture);
        glUniform1i(glContext.texture2DLoc, 0);

        synchronized (syncLock) {
            GLHelper.enableVertex(glContext.position2DLoc, glContext.textureCoord2DLoc, shapeVertices, cameraTexCoords);
        }

        glViewport(0, 0, width, height);

        drawQuad();

        glFinish();
        GLHelper.disableVertex(glContext.position2DLoc, glContext.textureCoord2DLoc);
        glBindTexture(GL_TEXTURE_2D, 0);
        glUseProgram(0);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
    }

    private void initBuffers() {
        shapeVertices = GLHelper.getShapeVerticesBuffer();

        texCoords2D = GLHelper.getCamera2DTextureVerticesBuffer();
        drawIndices = GLHelper.getDrawIndecesBuffer();

        cameraTexCoords = GLHelper.getCameraTextureVerticesBuffer();
    }

    //初始化GLES环境
    private void initGl() {
        // Guards against a second initialisation on the same instance.
        if (glContext != null) {
            throw new IllegalStateException(
                    "initOffScreenGL without uninitOffScreenGL");
        }

        glContext = new OffScreenGLContext();
        GLHelper.initOffScreenGL(glContext, sharedContext);
        GLHelper.makeCurrent(glContext);

        ///////////////////////2D program/////////////////////////////

        glContext.program2D = GLHelper.create2DProgram();
        GLES20.glUseProgram(glContext.program2D);
        glContext.texture2DLoc = GLES20.glGetUniformLocation(glContext.program2D,
                "uTexture");
        glContext.position2DLoc = GLES20.glGetAttribLocation(glContext.program2D,
                "aPosition");
        glContext.textureCoord2DLoc = GLES20.glGetAttribLocation(glContext.program2D,
                "aTextureCoord");

        glContext.oesProgram = GLHelper.createOESProgram();
        GLES20.glUseProgram(glContext.oesProgram);
        glContext.oesTextureLoc = GLES20.glGetUniformLocation(glContext.oesProgram,
                "uTexture");
        glContext.oesPositionLoc = GLES20.glGetAttribLocation(glContext.oesProgram,
                "aPosition");
        glContext.oesTextureCoordLoc = GLES20.glGetAttribLocation(glContext.oesProgram,
                "aTextureCoord");

        int[] retFrameBuff = new int[1];
        int[] rectTexture = new int[1];

        // Both framebuffer/texture pairs are created with the current width and height, 0 at
        // construction.
        GLHelper.createCamFrameBuff(retFrameBuff, rectTexture, width, height);
        inFrameBuffer = retFrameBuff[0];
        inTexture = rectTexture[0];

        GLHelper.createCamFrameBuff(retFrameBuff, rectTexture, width, height);
        outFrameBuffer = retFrameBuff[0];
        outTexture = rectTexture[0];
    }

    //初始化PBO
    private void initPbo() {
        // Old buffers are deleted first so repeated resizes do not pile up GL objects.
        if (pboIds != null) {
            GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
        }

        IntBuffer tmpBuffer = IntBuffer.allocate(pboCount);
        GLES30.glGenBuffers(pboCount, tmpBuffer);
        pboIds = tmpBuffer.array();

        for (int i = 0; i < pboIds.length; i++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, pboIds[i]);
            // Allocates 4 bytes per RGBA pixel with no initial data; GL_DYNAMIC_READ marks data
            // read back by the CPU.
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, 4 * width * height, null, GLES30.GL_DYNAMIC_READ);
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
    }

    private boolean tryLockFrame() {
        try {
            // Waits at most 3 ms so the render thread never stalls long on setFilter or release;
            // an interrupt counts as failure.
            return lock.tryLock(3, TimeUnit.MILLISECONDS);
        }catch (InterruptedException ex) {
            return false;
        }
    }

    private void notifyOutputSizeChanged() {
        // If the lock is busy, the filter is not told the new size here.
        if (tryLockFrame()) {
            if (activeFilter != null) {
                activeFilter.onOutputSizeChanged(this.width, this.height);
            }
            unlockFrame();
        }
    }

    //重新构建输入输出纹理
    private void recreateFrameBuffers() {
        GLHelper.makeCurrent(glContext);

        // 释放掉之前的frameBuffer
        glDeleteFramebuffers(1, new int[]{outFrameBuffer}, 0);
        glDeleteTextures(1, new int[]{outTexture}, 0);
        glDeleteFramebuffers(1, new int[]{inFrameBuffer}, 0);
        glDeleteTextures(1, new int[]{inTexture}, 0);

        int[] retFrameBuff = new int[1];
        int[] rectTexture = new int[1];

        // 重新创建
        GLHelper.createCamFrameBuff(retFrameBuff, rectTexture, width, height);
        inFrameBuffer = retFrameBuff[0];
        inTexture = rectTexture[0];

        // 重新创建
        GLHelper.createCamFrameBuff(retFrameBuff, rectTexture, width, height);
        outFrameBuffer = retFrameBuff[0];
        outTexture = rectTexture[0];
    }

    //处理bitmap 2 bytes数据
    public byte[] processBitmap(Bitmap bitmap, int w, int h) {
        // Bitmap input always reads back with glReadPixels.
        usePbo = false;
        if (this.width == 0 || this.height == 0){
            resize(w, h);
            // Input texture dropped, and -1 is handed to loadTexture instead of the old id.
            glDeleteTextures(1, new int[]{inTexture}, 0);
            this.inTexture = -1;
        }else if (width != w || height != h) {
            resize(w, h);
            glDeleteTextures(1, new int[]{inTexture}, 0);
            this.inTexture = -1;
            notifyOutputSizeChanged();
            // Cleared so the array and its wrapper are reallocated at the new size just below.
            this.outputBytes = null;
            this.outputBuffer = null;
        }
        if (this.outputBytes == null) {
            this.outputBytes = new byte[width*height*4];
        }
        if (this.outputBuffer == null) {
            this.outputBuffer = ByteBuffer.wrap(outputBytes);
        }
        outputBuffer.position(0);
        // loadTexture returns {framebuffer, texture}; both ids are stored because they may differ
        // from the ones passed in.
        int[] textures = GLHelper.loadTexture(bitmap, inFrameBuffer, inTexture);
        this.inFrameBuffer = textures[0];
        this.inTexture = textures[1];
        processFrame();
        return outputBytes;
    }


    //将输入的字节数据转为纹理处理后再读取为内存数据
    public byte[] processBytes(VideoEffect.DataFormat dataFormat, byte[] data, int w, int h) {
        if (this.width == 0 || this.height == 0){
            resize(w, h);
            glDeleteTextures(1, new int[]{inTexture}, 0);
            this.inTexture = -1;
        }else if (width != w || height != h) {
            resize(w, h);
            glDeleteTextures(1, new int[]{inTexture}, 0);
            this.inTexture = -1;
            notifyOutputSizeChanged();
            this.outputBytes = null;
            this.outputBuffer = null;
        }
        if (this.outputBytes == null) {
            this.outputBytes = new byte[width*height*4];
        }
        // Converts the input into outputBytes, which doubles as the upload buffer before the
        // readback overwrites it. The enum's ordinal is passed, so reordering DataFormat constants
        // changes the format value used.
        VideoEffect.TOARGB(data, dataFormat.ordinal(), w, h, outputBytes);
        if (this.outputBuffer == null) {
            this.outputBuffer = ByteBuffer.wrap(outputBytes);
        }
        outputBuffer.position(0);
        // Uploads with the caller's w and h, equal to width and height after the resize above.
        int[] textures = uploadTexture(outputBuffer, w, h, this.inFrameBuffer, this.inTexture);
        this.inFrameBuffer = textures[0];
        this.inTexture = textures[1];
        processFrame();
        return outputBytes;
    }

    //将OES纹理转化为内存数据
    public byte[] processTexture(int tex, int w, int h) {
        // The OES paths keep inTexture because drawOesTexture renders into it.
        if (this.width == 0 || this.height == 0){
            resize(w, h);
        }else if (width != w || height != h) {
            resize(w, h);
            notifyOutputSizeChanged();
            this.outputBytes = null;
            this.outputBuffer = null;
        }
        if (this.outputBytes == null) {
            this.outputBytes = new byte[width*height*4];
        }

        // Input must be in inTexture before processFrame draws from it.
        drawOesTexture(tex);
        processFrame();
        return outputBytes;
    }

    //使用输入纹理，并返回输出纹理id
    public int processTextureToId(int tex, int w, int h) {
        // Does not allocate outputBytes, but if an earlier byte-returning call left it allocated
        // at this size, the readback still runs each frame.
        if (this.width == 0 || this.height == 0){
            resize(w, h);
        }else if (width != w || height != h) {
            resize(w, h);
            notifyOutputSizeChanged();
            this.outputBytes = null;
            this.outputBuffer = null;
        }
        drawOesTexture(tex);
        processFrame();
        return this.outTexture;
    }

    //处理bitmap，并返回输出纹理id
    public int processBitmapToId(Bitmap bitmap, int w, int h) {
        usePbo = false;
        // Any first frame or size change rebuilds, without calling notifyOutputSizeChanged.
        if (this.width == 0 || this.height == 0 || this.width != w || this.height != h){
            resize(w, h);
            glDeleteTextures(1, new int[]{inTexture}, 0);
            this.inTexture = -1;
        }

        // Always cleared, so processFrame skips the readback and only outTexture carries the
        // result.
        this.outputBytes = null;
        this.outputBuffer = null;

        int[] textures = GLHelper.loadTexture(bitmap, inFrameBuffer, inTexture);
        this.inFrameBuffer = textures[0];
        this.inTexture = textures[1];
        processFrame();
        return this.outTexture;
    }

    private void unlockFrame() {
        lock.unlock();
    }

    //释放GLES环境
    private void releaseGl() {
        if (glContext != null) {
            try {
                // Below API 21 only the EGL surface, context and display are torn down; GL objects
                // are deleted explicitly only on newer versions.
                if (Build.VERSION.SDK_INT < 21) {
                    EGL14.eglDestroySurface(glContext.eglDisplay, glContext.eglSurface);
                    if (glContext.eglDisplay != EGL14.EGL_NO_DISPLAY) {
                        EGL14.eglMakeCurrent(glContext.eglDisplay, EGL14.EGL_NO_SURFACE,
                                EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                        EGL14.eglDestroyContext(glContext.eglDisplay, glContext.eglContext);
                        EGL14.eglReleaseThread();
                        EGL14.eglTerminate(glContext.eglDisplay);
                    }
                } else {
                    GLES20.glDeleteProgram(glContext.program2D);
                    GLES20.glDeleteProgram(glContext.oesProgram);
                    GLES20.glDeleteFramebuffers(1, new int[]{outFrameBuffer}, 0);
                    GLES20.glDeleteTextures(1, new int[]{outTexture}, 0);
                    GLES20.glDeleteFramebuffers(1, new int[]{inFrameBuffer}, 0);
                    GLES20.glDeleteTextures(1, new int[]{inTexture}, 0);
                    if (pboIds != null) {
                        GLES30.glDeleteBuffers(pboCount, IntBuffer.wrap(pboIds));
                    }
                    EGL14.eglDestroySurface(glContext.eglDisplay, glContext.eglSurface);
                    EGL14.eglDestroyContext(glContext.eglDisplay, glContext.eglContext);
                    EGL14.eglTerminate(glContext.eglDisplay);
                    EGL14.eglMakeCurrent(glContext.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                }
            } catch (Exception e) {
                AbstractLog.e("coreFilter", "uninitOffScreenGL error", e);
            }
        }
    }

    //释放当前的资源
    public void release() {
        // Blocking lock so the filter is not destroyed mid-swap; GL objects and EGL are released
        // afterwards.
        lock.lock();
        if (activeFilter != null) {
            activeFilter.destroy();
            activeFilter = null;
        }
        lock.unlock();
        releaseGl();
    }


}
