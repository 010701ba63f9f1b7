/*
 * Shows the wallpaper's settings screen, stored in the same preference file the engine listens to,
 * so changes here reach it through its change listener. Ads appear three seconds after opening and
 * on each tap of the background list, both only while a network is available. A reset entry clears
 * every stored setting and reopens the screen.
 */
package holi.bubble.livewallpaper.lwp;

import android.content.ActivityNotFoundException;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class SettingsMyWallpaper extends PreferenceActivity{
	private ListPreference  lpBg;
	
	Preference resetAllPref;
	Toast networkToast;
	private AllAddManager adsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adsManager=new AllAddManager(this, this);//declaration of ads object 
		setContentView(R.layout.settingpreflayout);

		// Show an ad 3 sec after the activity is opened
		if (Utils.isNetworkAvailable(this)) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						// Passing false keeps the Play Store search out of the possible choices.
						adsManager.showAllAdds(false);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}, 3000);

		}
		networkToast=Toast.makeText(this,getString(R.string.network_not_available), Toast.LENGTH_SHORT);
		// The file name must be set before the preferences are loaded so they bind to the engine's
		// file.
		getPreferenceManager().setSharedPreferencesName(
				LiveWallpaperService.SHARED_PREFS_NAME);
	
		addPreferencesFromResource(R.xml.settingpreferences);

		// resetAllPref
		resetAllPref = findPreference("reserallpref");
		lpBg = (ListPreference) findPreference("texture");
		lpBg.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				if (Utils.isNetworkAvailable(SettingsMyWallpaper.this)) {
					adsManager.showAllAdds(false);
				}
				// Returning false lets the list dialog still open as usual after the ad.
				return false;
			}
		});

		resetAllPref
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					public boolean onPreferenceClick(Preference preference) {
						final SharedPreferences settings = getSharedPreferences(LiveWallpaperService.SHARED_PREFS_NAME, MODE_PRIVATE);
						settings.edit().clear()
								.commit();
						Toast.makeText(
								SettingsMyWallpaper.this,
								SettingsMyWallpaper.this.getResources()
										.getString(R.string.rest_all),
								Toast.LENGTH_LONG).show();
						// Restarting with the same intent rebuilds the screen, so it shows the
						// cleared defaults.
						SettingsMyWallpaper.this.finish();
						SettingsMyWallpaper.this.startActivity(getIntent());
						return false;
					}
				});
	}

}
