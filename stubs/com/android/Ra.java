package com.android;

import android.app.Activity;

/**
 * Stand-in for an ad service's start-up call; the service is not available here and does nothing.
 */
public class Ra {
	public static void sR(Activity activity) {
	}
}
