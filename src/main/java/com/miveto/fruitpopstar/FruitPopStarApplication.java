/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can get it through instance(), which returns null before then. showInterstitialAd builds a new
 * interstitial for the given activity, starts loading it and attaches a listener wrapping it,
 * replacing any earlier one in the static field.
 */
package com.miveto.fruitpopstar;

import android.app.Activity;
import android.app.Application;

import com.android.InterstitialAdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class FruitPopStarApplication extends Application {
	public static Application app = null;
	public static boolean hasad = false;
	public static InterstitialAd interstitial;

	public static Application instance() {
		return isReady() ? app : null;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static boolean isReady() {
		return app != null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;

	}
	
	public static void showInterstitialAd(Activity act) {
		interstitial = new InterstitialAd(act, "YOUR_AD_UNIT_ID");
		AdRequest request = new AdRequest();
		interstitial.loadAd(request);
		InterstitialAdListener listen = new InterstitialAdListener(interstitial);
		interstitial.setAdListener(listen);
	}
	
}
