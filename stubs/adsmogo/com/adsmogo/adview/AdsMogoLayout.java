package com.adsmogo.adview;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the AdsMogo SDK's banner, which can't be had here: a plain empty view that
 * remembers whether it was cleared. It fetches and shows no ads.
 */
public class AdsMogoLayout extends View {
	public static boolean cleared;
	public boolean threadCleared;

	public AdsMogoLayout(Activity activity, String appKey) {
		super(activity);
		cleared = false;
	}

	public static void clear() {
		cleared = true;
	}

	public void clearThread() {
		threadCleared = true;
	}
}
