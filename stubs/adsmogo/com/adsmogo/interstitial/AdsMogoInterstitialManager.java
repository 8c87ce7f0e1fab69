package com.adsmogo.interstitial;

import android.app.Activity;

/**
 * Stand-in for the AdsMogo SDK's interstitial manager, which can't be had here. It keeps what it
 * is set up with and counts the times an interstitial is asked to show; it shows nothing.
 */
public class AdsMogoInterstitialManager {
	private static final AdsMogoInterstitialManager instance = new AdsMogoInterstitialManager();
	public static String appKey;
	public static Activity activity;
	public boolean initialized;
	public int shown;

	public static void setDefaultInitAppKey(String key) {
		appKey = key;
	}

	public static void setInitActivity(Activity initActivity) {
		activity = initActivity;
	}

	public static AdsMogoInterstitialManager shareInstance() {
		return instance;
	}

	public void initDefaultInterstitial() {
		initialized = true;
	}

	public void defaultInterstitialShow(boolean show) {
		if (initialized && show) {
			shown++;
		}
	}
}
