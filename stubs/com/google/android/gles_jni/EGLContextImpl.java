// Stand-in for the device's EGL context (with EGLImpl beside it): Android's binds the GPU's GL through a native
// library that the host lacks. The stand-in device renders nothing, so a context holds no GL; EGL10's EGL_NO_CONTEXT
// is one of these.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return null;
    }
}
