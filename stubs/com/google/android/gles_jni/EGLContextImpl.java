/*
 * Stand-in for Android's EGL context handle (EGL10.EGL_NO_CONTEXT is one), whose own loads the
 * phone's native GL library. Test class path only.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long context) {
		mEGLContext = context;
	}

	@Override
	public GL getGL() {
		// Gives null in this stub, unlike Android's EGLContextImpl, which gives its GL
		// implementation.
		return null;
	}
}
