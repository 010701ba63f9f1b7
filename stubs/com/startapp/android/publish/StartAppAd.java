/*
 * Stand-in for the StartApp ad SDK's ad, which no registry serves: it shows nothing and logs
 * each call with android.util.Log so that a run can see what was asked.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {
	private static final String TAG = "StartAppAd";

	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i(TAG, "showAd");
	}

	public void loadAd() {
		Log.i(TAG, "loadAd");
	}
}
