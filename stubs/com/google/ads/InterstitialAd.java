package com.google.ads;

import android.app.Activity;

import com.android.InterstitialAdListener;

/**
 * Stand-in for the ad service's interstitial: the ad SDK is not available here, and no ad ever
 * arrives, so nothing is shown.
 */
public class InterstitialAd {
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(InterstitialAdListener listener) {
	}
}
