/*
 * Stand-in for the AppBrain ad service, which no registry serves: it shows nothing and logs
 * each call with android.util.Log so that a run can see what was asked.
 */
package com.appbrain;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class AppBrain {
	private static final String TAG = "AppBrain";
	private static final Ads ADS = new Ads();

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static Ads getAds() {
		return ADS;
	}

	public static class Ads {
		public void showInterstitial(Activity activity) {
			Log.i(TAG, "showInterstitial on " + activity.getClass().getSimpleName());
		}
	}
}
