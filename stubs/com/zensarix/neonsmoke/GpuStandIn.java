/*
 * Stand-in for the phone's GPU driver, for runs under Robolectric: nothing is drawn. GLES20 answers
 * its status and string queries, EGL (javax.microedition.khronos.egl.EGLContext here) and the GL of
 * GLSurfaceView's EglHelper succeed, so that libGDX's own GL thread runs the wallpaper.
 */
package com.zensarix.neonsmoke;

import android.opengl.GLES20;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

public class GpuStandIn {

	static final String VERSION = "OpenGL ES 2.0";

	/** An EGL10 or GL10 whose calls succeed: one config, no error, GL ES 2.0. */
	public static Object driver(Class<?>... types) {
		return Proxy.newProxyInstance(GpuStandIn.class.getClassLoader(), types, (proxy, method, args) -> {
			switch (method.getName()) {
			case "eglChooseConfig":
				((EGLConfig[]) args[2])[0] = new EGLConfig() {};
				((int[]) args[4])[0] = 1;
				return true;
			case "eglGetError":
				return EGL10.EGL_SUCCESS;
			case "glGetString":
				return VERSION;
			}
			Class<?> result = method.getReturnType();
			// Any other EGL or GL call does nothing and answers true, 0 or null, where a real
			// driver would act and report.
			return result == boolean.class ? true : result == int.class ? 0 : null;
		});
	}

	@Implements(GLES20.class)
	public static class Gles extends ShadowGLES20 {
		@Implementation
		protected static String glGetString(int name) {
			return VERSION;
		}

		@Implementation
		protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
			params.put(0, pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
		}

		@Implementation
		protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
			params.put(0, pname == GLES20.GL_LINK_STATUS ? 1 : 0);
		}
	}

	/** GLSurfaceView's EglHelper, with no native display or surface behind it. */
	@Implements(className = "android.opengl.GLSurfaceView$EglHelper", isInAndroidSdk = false)
	public static class Surface {
		/**
		 * Empty here; Android's EglHelper.start gets the display, chooses a config and creates the
		 * context.
		 */
		@Implementation
		protected void start() {
		}

		@Implementation
		protected boolean createSurface() {
			return true;
		}

		@Implementation
		protected GL createGL() {
			// Robolectric loads GL itself and leaves GL10 to the JVM, so the GL answers to both.
			return (GL) driver(GL10.class, GL.class);
		}

		/** Waits a frame, as a display's vsync does. */
		@Implementation
		protected int swap() throws InterruptedException {
			Thread.sleep(16);
			return EGL10.EGL_SUCCESS;
		}
	}
}
