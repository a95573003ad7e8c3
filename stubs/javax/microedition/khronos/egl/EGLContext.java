/*
 * Stand-in for Android's EGLContext, whose getEGL needs the phone's native EGL library: it gives
 * the EGL of the GPU stand-in (com.zensarix.neonsmoke.GpuStandIn). Test class path only.
 */
package javax.microedition.khronos.egl;

import com.zensarix.neonsmoke.GpuStandIn;
import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) GpuStandIn.driver(EGL10.class);

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
