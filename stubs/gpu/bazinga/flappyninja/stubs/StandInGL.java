package bazinga.flappyninja.stubs;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GPU, which can't be had here: a GL20 and GL10 that hands out object ids, reports
 * every shader compiled and every program linked with no active uniforms or attributes, and draws
 * nothing; and an EGL10 that reports one config. Every other call returns its type's default.
 */
public final class StandInGL {
	private static int lastId;

	private StandInGL() {
	}

	public static GL20 gl() {
		return (GL20) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
				new Class<?>[] { GL20.class, GL10.class }, (proxy, method, args) -> {
					String name = method.getName();
					if (method.getDeclaringClass() == Object.class) {
						return name.equals("equals") ? proxy == args[0]
								: name.equals("hashCode") ? System.identityHashCode(proxy) : "StandInGL";
					}
					if (name.equals("glGetString")) {
						// Every glGetString name gets this one text, unlike real GL, which answers
						// vendor, renderer and extensions separately.
						return "OpenGL ES 2.0";
					}
					if (name.equals("glGetShaderInfoLog") || name.equals("glGetProgramInfoLog")) {
						return "";
					}
					if (name.startsWith("glCreate") || (name.startsWith("glGen") && args == null)) {
						return ++lastId;
					}
					if (name.startsWith("glGen")) {
						IntBuffer ids = (IntBuffer) args[1];
						for (int i = 0; i < (Integer) args[0]; i++) {
							ids.put(ids.position() + i, ++lastId);
						}
						return null;
					}
					if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
						int pname = (Integer) args[1];
						boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
						((IntBuffer) args[2]).put(0, ok ? 1 : 0);
						return null;
					}
					return defaultOf(method.getReturnType());
				});
	}

	public static EGL10 egl() {
		return (EGL10) Proxy.newProxyInstance(StandInGL.class.getClassLoader(),
				new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
					// Sets only the found count to 1 and leaves the configs array unfilled, unlike
					// real EGL, which writes the matching configs there.
					if (method.getName().equals("eglChooseConfig")) {
						((int[]) args[4])[0] = 1;
						return true;
					}
					return defaultOf(method.getReturnType());
				});
	}

	private static Object defaultOf(Class<?> type) {
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == long.class) {
			return 0L;
		}
		if (type == float.class) {
			return 0f;
		}
		return null;
	}
}
