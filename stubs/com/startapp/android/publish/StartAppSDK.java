/*
 * Stand-in for the StartApp ad SDK, which no registry serves: it shows nothing and logs each
 * call with android.util.Log so that a run can see what was asked.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
	public static void init(Context context, String developerId, String appId, boolean returnAds) {
		Log.i("StartAppSDK", "init " + developerId + " " + appId);
	}
}
