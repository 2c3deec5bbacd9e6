package com.fangxujies.game.fruitpop;

import android.app.Activity;

/**
 * Stand-in for the ad service's web, in-app ad and banner set-up; the service is not available
 * here, so no banner or ad ever shows.
 */
public class fxTol {
	public static void initWeb(Activity activity) {
	}

	public static void initIAd(Activity activity) {
	}

	public static void showBanner(Activity activity) {
	}
}
