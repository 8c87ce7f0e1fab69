package javax.microedition.khronos.egl;

import bazinga.flappyninja.stubs.StandInGL;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGLContext, whose native EGL can't be loaded here (Robolectric
 * cannot shadow javax classes): getEGL answers with the GPU stand-in's EGL10.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = StandInGL.egl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
