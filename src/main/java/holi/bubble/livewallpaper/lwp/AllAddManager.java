package holi.bubble.livewallpaper.lwp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appbrain.AppBrain;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Random;

/**
 * Picks one of several ad sources at random each time an ad is requested.
 */
public class AllAddManager {

	StartAppAd startAppAd;
	Context context;
	Activity activity;

	public AllAddManager(Activity act, Context ctx) {
		this.activity = act;
		// The application context goes to the SDKs, while the activity is kept separately because
		// the AppBrain interstitial and the store's search are shown on it.
		this.context = ctx.getApplicationContext();
		/*--------- Starts ads initialization here ----------*/
		StartAppSDK.init(context, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		startAppAd = new StartAppAd(context);
		AppBrain.init(context);
	}

	public void showAllAdds(boolean mayBePlayStore) {
		Random r = new Random();
		// nextInt(3) returns 0, 1 or 2, so each of the three sources is picked about one time in
		// three.
		int num = r.nextInt(3);//for(0 to 2)
		try {
			if(mayBePlayStore){
				if (num == 0) {
					//showing start app ads
					startAppAd.showAd();
					// The next StartApp ad is loaded right after showing, so a later call has one
					// ready.
					startAppAd.loadAd();
				} else if (num == 1) {
					//show appbrain ads
					AppBrain.getAds().showInterstitial(activity);
				} else {
					//show play store, more app
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"
							+ context.getResources().getString(R.string.account_name))));
				}
			}
			else{
				//its not a play store, so dont show play store more apps ad
				
				if(r.nextInt(2)==0){//for 0 to 1
					startAppAd.showAd();
					startAppAd.loadAd();
				}
				else{
					AppBrain.getAds().showInterstitial(activity);
				}
			}
		} catch (Exception ex) {
			// Any failure, including no app to handle the market link, is only logged and never
			// reaches the caller.
			ex.printStackTrace();
		}

	}
}
