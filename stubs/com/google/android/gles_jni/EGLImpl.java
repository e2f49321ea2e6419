// Stand-in for the device's EGL (the GPU's display and its configurations; a device, not rebuilt here): Android's
// EGLImpl binds a native library that the host lacks. This class stands ahead of android-all on the class path, so
// EGLContext.getEGL() hands this out: one display with one configuration, whose pbuffer limit is the GPU's maximum
// texture size; it renders nothing, so contexts and surfaces are refused as a device without GL refuses them.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private static final int MAX_TEXTURE_SIZE = 4096;
    private static final EGLDisplay DISPLAY = new EGLDisplay() { };
    private static final EGLConfig CONFIG = new EGLConfig() { };

    private int error = EGL_SUCCESS;

    private boolean fail(int code) {
        error = code;
        return false;
    }

    @Override
    public synchronized EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return nativeDisplay == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        int count = configs == null ? 1 : Math.min(1, configSize);
        if (count > 0 && configs != null) configs[0] = CONFIG;
        numConfig[0] = count;
        return true;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglGetConfigs(display, configs, configSize, numConfig);
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        if (config != CONFIG) return fail(EGL_BAD_CONFIG);
        if (attribute != EGL_MAX_PBUFFER_WIDTH && attribute != EGL_MAX_PBUFFER_HEIGHT) return fail(EGL_BAD_ATTRIBUTE);
        value[0] = MAX_TEXTURE_SIZE;
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return display == DISPLAY || fail(EGL_BAD_DISPLAY);
    }

    @Override
    public int eglGetError() {
        int last = error;
        error = EGL_SUCCESS;
        return last;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        fail(EGL_BAD_ALLOC);
        return EGL_NO_CONTEXT;
    }

    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        fail(EGL_BAD_ALLOC);
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        fail(EGL_BAD_ALLOC);
        return EGL_NO_SURFACE;
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        fail(EGL_BAD_ALLOC);
        return EGL_NO_SURFACE;
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return fail(EGL_BAD_CONTEXT);
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return context == EGL_NO_CONTEXT || fail(EGL_BAD_CONTEXT);
    }

    @Override
    public synchronized EGLContext eglGetCurrentContext() {
        return EGL_NO_CONTEXT;
    }

    @Override
    public synchronized EGLDisplay eglGetCurrentDisplay() {
        return EGL_NO_DISPLAY;
    }

    @Override
    public synchronized EGLSurface eglGetCurrentSurface(int readDraw) {
        return EGL_NO_SURFACE;
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        return fail(EGL_BAD_CONTEXT);
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        return fail(EGL_BAD_SURFACE);
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        fail(EGL_BAD_PARAMETER);
        return null;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglReleaseThread() {
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
