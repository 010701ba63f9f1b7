/*
 * Robolectric tests of the settings activity. They check that list choices are stored as the
 * engine reads them, that reset empties the file and relaunches with defaults, that ads show only
 * with a connected network, and the store branch of AllAddManager. Ads are counted from log lines
 * starting with "show", and clicks call the preference's click listener directly.
 */
package holi.bubble.livewallpaper.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.preference.ListPreference;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsMyWallpaperTest {
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences(LiveWallpaperService.SHARED_PREFS_NAME, 0);

	private static SettingsMyWallpaper open() {
		return Robolectric.setupActivity(SettingsMyWallpaper.class);
	}

	private static void click(Preference preference) {
		// The listener is called directly, so a preference without one throws a
		// NullPointerException here.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	/** Ads shown so far, as the ad stand-ins log them. */
	private static long adsShown() {
		// showInterstitial and showAd log lines start with "show" and init and loadAd lines do
		// not, so only displays are counted.
		return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("show")).count();
	}

	@Test
	public void chosenValuesAreStoredAsTheEngineReadsThem() throws Exception {
		// An engine exists before the choices are made, so the test can see it react with 10
		// falling TopObjects.
		LiveWallpaperService.MyEngine engine = WallpaperStart.create(
				new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)), 720, 1280);
		SettingsMyWallpaper activity = open();
		assertEquals(5, activity.getListView().getAdapter().getCount());
		ListPreference number = (ListPreference) activity.findPreference("bubblenumber");
		assertEquals(5, number.getEntries().length);

		number.setValue("10");
		((ListPreference) activity.findPreference("bubbledirection")).setValue("top");
		// bubblenumber is stored as an int through IntListPreference, while bubbledirection stays
		// a string.
		assertEquals(10, prefs.getInt("bubblenumber", 0));
		assertEquals("top", prefs.getString("bubbledirection", null));
		List<?> bubbles = (List<?>) LiveWallpaperServiceTest.field(engine, "mSwimmingObjects");
		assertEquals(10, bubbles.size());
		assertTrue(bubbles.get(0) instanceof TopObjects);
	}

	@Test
	public void resetAllClearsTheFileAndReopensWithDefaults() {
		SettingsMyWallpaper activity = open();
		((ListPreference) activity.findPreference("bubblesppeed")).setValue("16");
		// The reset item empties the whole file, shows the reset toast, and finishes the activity
		// before starting it again.
		click(activity.findPreference("reserallpref"));
		assertTrue(prefs.getAll().isEmpty());
		assertEquals(activity.getString(R.string.rest_all), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());

		Intent relaunch = shadowOf(activity).getNextStartedActivity();
		SettingsMyWallpaper reopened = Robolectric.buildActivity(SettingsMyWallpaper.class, relaunch)
				.setup().get();
		// The reopened screen writes its defaults back, so speed is 8, stored as an int, and
		// texture is 1.
		assertEquals("8", ((ListPreference) reopened.findPreference("bubblesppeed")).getValue());
		assertEquals("1", ((ListPreference) reopened.findPreference("texture")).getValue());
		assertEquals(8, prefs.getInt("bubblesppeed", 0));
	}

	@Test
	public void adsShowWithANetworkOnly() {
		SettingsMyWallpaper activity = open();
		// No ad shows within 2.9 seconds, and the first appears by the 3-second mark. A click on
		// texture then shows a second one.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertEquals(0, adsShown());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(1, adsShown());
		click(activity.findPreference("texture"));
		assertEquals(2, adsShown());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, Utils.isNetworkAvailable is false, so neither the delayed
		// ad nor the click shows one and the count stays at 2.
		shadowOf(cm).setActiveNetworkInfo(null);
		activity = open();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		click(activity.findPreference("texture"));
		assertEquals(2, adsShown());
	}

	@Test
	public void storeBranchSearchesTheAccount() {
		SettingsMyWallpaper activity = open();
		AllAddManager ads = new AllAddManager(activity, activity);
		Intent search = null;
		// Not every call starts an activity, so up to 100 calls are made and the first started
		// intent is checked against the store search for the account.
		for (int i = 0; i < 100 && search == null; i++) {
			ads.showAllAdds(true);
			search = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals("market://search?q=pub:" + activity.getString(R.string.account_name),
				search.getDataString());
	}
}
