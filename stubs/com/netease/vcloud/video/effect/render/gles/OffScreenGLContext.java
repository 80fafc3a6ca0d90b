// Stand-in for NetEase's off-screen EGL holder (com.netease.vcloud.video.effect.render.gles), written from
// CoreFilter: the EGL handles and the two programs' locations CoreFilter fills and reads.
package com.netease.vcloud.video.effect.render.gles;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

public class OffScreenGLContext {
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public int program2D;
    public int texture2DLoc;
    public int position2DLoc;
    public int textureCoord2DLoc;
    public int oesProgram;
    public int oesTextureLoc;
    public int oesPositionLoc;
    public int oesTextureCoordLoc;
}
