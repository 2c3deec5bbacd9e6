package com.android;

import com.google.ads.InterstitialAd;

/**
 * Stand-in for the ad service's interstitial listener: no ad ever arrives, so it is never called.
 */
public class InterstitialAdListener {
	public InterstitialAdListener(InterstitialAd interstitial) {
	}
}
