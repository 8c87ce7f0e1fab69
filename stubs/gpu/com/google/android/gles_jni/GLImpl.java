package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's GL binding, whose native class set-up fails here: EGL10 builds one
 * for its no-context constant. It draws nothing; the game draws through the GPU stand-in.
 */
public class GLImpl implements GL {
}
