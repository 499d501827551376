/*
 * Robolectric tests of the main menu screen, each building PhoneSecurityXmlActivity through the
 * shared AppTest helpers and driving it with clicks, touches and main-looper idling. A fresh start
 * is followed through its splash, house ad and rate prompt, while startLocked begins with a lock
 * already chosen so the menu is usable at once. Outcomes are read from view state, background
 * resource ids, the next started activity, the latest dialog or toast, shared preferences and
 * FlurryAgent log lines. After offline(), later actions take their connection-error paths and must
 * start no activity.
 */
package com.briletia.phonesecurity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briletia.inapp.Store;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

	/**
	 * Returns the drawable resource id the view's background was inflated from, as Robolectric's
	 * shadow records it, so backgrounds can be compared against R.drawable constants.
	 */
	static int drawable(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/**
	 * On a first launch the middle menu stays invisible until the 7000 ms splash has run on the
	 * looper. After that the disabled-state background shows. Within 500 ms the light must switch
	 * to the other of the two blink frames, which is what proves the blinking.
	 */
	@Test
	public void freshStartShowsTheSplashThenTheMenuWithTheLightBlinking() {
		PhoneSecurityXmlActivity menu = start();
		assertEquals(View.INVISIBLE, menu.findViewById(R.id.linearMiddleMain).getVisibility());
		idle(7000);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.linearMiddleMain).getVisibility());
		assertEquals(R.drawable.bg_disable, drawable(menu.findViewById(R.id.linearBgDisable)));
		View light = menu.findViewById(R.id.imgLights);
		int before = drawable(light);
		idle(500);
		assertNotEquals(before, drawable(light));
		assertTrue(Arrays.asList(R.drawable.red_blink_up, R.drawable.red_blink_down).contains(drawable(light)));
	}

	/**
	 * startLocked(1, "1235") counts as a later launch, so the menu needs no splash wait and no
	 * dialog of any kind appears.
	 */
	@Test
	public void laterStartShowsTheMenuAtOnce() {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		assertEquals(View.VISIBLE, menu.findViewById(R.id.linearMiddleMain).getVisibility());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * The chooser carries the mail intent as its EXTRA_INTENT, so the address is read from there.
	 * Once offline the same tap only toasts and starts nothing, and the back button just dismisses
	 * the help dialog.
	 */
	@Test
	public void helpTellsHowAndItsEmailLineOpensAChooser() {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		Dialog help = open(menu, R.id.btnHelp);
		assertTrue(((TextView) help.findViewById(R.id.txtActivate)).getText().toString().contains("slide the switch"));
		click(help, R.id.txtEmail);
		Intent chooser = nextActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@studio.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		offline();
		click(help, R.id.txtEmail);
		assertEquals("Internet Connection Unavailable", ShadowToast.getTextOfLatestToast());
		assertNull(nextActivity());
		click(help, R.id.btnHelpBack);
		assertFalse(help.isShowing());
	}

	@Test
	public void moreAppsOpensTheStorePage() {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		menu.findViewById(R.id.btnMoreApps).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", nextActivity().getDataString());
		// The event is seen only through the line the analytics layer logs under the FlurryAgent
		// tag; startsWith leaves room for anything written after the event name.
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream()
				.anyMatch(log -> log.msg.startsWith("logEvent MORE APPS CLICKED")));
	}

	/**
	 * Offline, the tap opens an alert titled with the error instead of the store page.
	 */
	@Test
	public void moreAppsOfflineSaysConnectionError() {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		offline();
		menu.findViewById(R.id.btnMoreApps).performClick();
		assertEquals("Connection Error!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(nextActivity());
	}

	/**
	 * Sends a single ACTION_UP at (5, 5) straight to the button's touch handling rather than a
	 * click. idle(0) then runs whatever the tap posted to the main looper, so the result is in
	 * place before the caller asserts.
	 */
	static void tapRemoveAds(PhoneSecurityXmlActivity menu) {
		long now = SystemClock.uptimeMillis();
		menu.findViewById(R.id.btnRemoveAds).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(0);
	}

	/**
	 * The billing helper used in these tests ends every purchase flow in failure. An unpaid tap
	 * must therefore leave the AdView in the banner slot, keep the button visible and leave
	 * RemoveAds unset.
	 */
	@Test
	public void removeAdsUnpaidKeepsTheBanner() {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		tapRemoveAds(menu);
		ViewGroup banner = (ViewGroup) menu.findViewById(R.id.linearMainMenuAd);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.btnRemoveAds).getVisibility());
		assertFalse(prefs.getBoolean("RemoveAds", false));
	}

	/**
	 * With the SKU owned before the start, the tap empties the banner slot, hides the button and
	 * writes RemoveAds.
	 */
	@Test
	public void removeAdsPaidRemovesTheBannerForGood() {
		Store.own(Constants.SKU);
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		tapRemoveAds(menu);
		assertEquals(0, ((ViewGroup) menu.findViewById(R.id.linearMainMenuAd)).getChildCount());
		assertEquals(View.GONE, menu.findViewById(R.id.btnRemoveAds).getVisibility());
		assertTrue(prefs.getBoolean("RemoveAds", false));
		// A second start with the same preferences must keep the slot empty, showing that the
		// removal outlasts the activity.
		menu = startLocked(1, "1235");
		assertEquals(0, ((ViewGroup) menu.findViewById(R.id.linearMainMenuAd)).getChildCount());
	}

	@Test
	public void removeAdsOfflineSaysConnectionError() {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		offline();
		tapRemoveAds(menu);
		assertEquals("Connection Error!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/**
	 * The banner's first child carries the house banner image and has a measured, nonzero height;
	 * the click goes to the container, not the image.
	 */
	@Test
	public void bannerShowsAndItsTapOpensTheWebSite() {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		ViewGroup banner = (ViewGroup) menu.findViewById(R.id.linearMainMenuAd);
		assertEquals(R.drawable.banner, drawable(banner.getChildAt(0)));
		assertTrue(banner.getChildAt(0).getHeight() > 0);
		banner.performClick();
		assertEquals("http://www.studio.example/", nextActivity().getDataString());
	}

	/**
	 * The ad network never loads an ad here, so after the splash the app shows its own full-page
	 * dialog with one of five backgrounds. Tapping the page dismisses it and opens a store page
	 * for an app under the checked package prefix.
	 */
	@Test
	public void houseAdShowsAfterTheSplashAndItsTapOpensAStorePage() {
		start();
		idle(7000);
		Dialog ad = shownDialog();
		View page = ad.findViewById(R.id.fullpageadParent);
		assertTrue(Arrays.asList(R.drawable.full0, R.drawable.full1, R.drawable.full2, R.drawable.full3, R.drawable.full4)
				.contains(drawable(page)));
		page.performClick();
		assertFalse(ad.isShowing());
		assertTrue(nextActivity().getDataString().startsWith("https://play.google.com/store/apps/details?id=com.briletia."));
	}

	/**
	 * The close button only dismisses the ad; no activity is started.
	 */
	@Test
	public void houseAdClosesWithItsCloseButton() {
		start();
		idle(7000);
		Dialog ad = shownDialog();
		click(ad, R.id.fullpageclose);
		assertFalse(ad.isShowing());
		assertNull(nextActivity());
	}

	/**
	 * Seeds the rater's launch count and a first-launch time daysAgo days back, then starts fresh,
	 * waits out the splash and returns the latest alert dialog or null. The 24L makes the product
	 * long: 30 days gives 2,592,000,000 ms, which int arithmetic would overflow past
	 * 2,147,483,647.
	 */
	AlertDialog startAfterLaunches(long launches, int daysAgo) {
		prefs.edit().putLong("Rater Launch Count", launches)
				.putLong("Rater First Launch", System.currentTimeMillis() - daysAgo * 24L * 60 * 60 * 1000).commit();
		start();
		idle(7000);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * A plain fresh start counts as launch 1 and prompts nothing. Seeding LAUNCHES_UNTIL_PROMPT -
	 * 1 lets the start itself reach the launch threshold, so only the age decides: 1 day gives no
	 * prompt, and DAYS_UNTIL_PROMPT + 1 days does. The neutral button resets the count to 0 so
	 * counting begins again.
	 */
	@Test
	public void ratePromptWaitsForLaunchesAndDays() {
		start();
		idle(7000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(1, prefs.getLong("Rater Launch Count", 0));
		assertNull(startAfterLaunches(AppRater.LAUNCHES_UNTIL_PROMPT - 1, 1));
		AlertDialog prompt = startAfterLaunches(AppRater.LAUNCHES_UNTIL_PROMPT - 1, AppRater.DAYS_UNTIL_PROMPT + 1);
		assertEquals("Rate Phone Security", shadowOf(prompt).getTitle().toString());
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle(0);
		assertEquals(0, prefs.getLong("Rater Launch Count", -1));
	}

	@Test
	public void ratePromptRateOpensTheStorePage() {
		// Rate opens the market-scheme details page for this package.
		AlertDialog prompt = startAfterLaunches(AppRater.LAUNCHES_UNTIL_PROMPT, AppRater.DAYS_UNTIL_PROMPT + 1);
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals("market://details?id=com.briletia.phonesecurity", nextActivity().getDataString());
	}

	@Test
	public void ratePromptNoThanksNeverAsksAgain() {
		// reset() clears Robolectric's record of the latest dialog, so the later null proves no
		// new prompt appeared even with both thresholds met, instead of reading the old one.
		AlertDialog prompt = startAfterLaunches(AppRater.LAUNCHES_UNTIL_PROMPT, AppRater.DAYS_UNTIL_PROMPT + 1);
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		ShadowAlertDialog.reset();
		assertNull(startAfterLaunches(AppRater.LAUNCHES_UNTIL_PROMPT, AppRater.DAYS_UNTIL_PROMPT + 1));
	}

	/**
	 * Unarmed, back finishes the menu within 500 ms. It also kills the process, stops
	 * AlaramService, sends its first broadcast to the settings widget provider and sets Fresh to
	 * 1.
	 */
	@Test
	public void backQuitsTheAppWhenNotArmed() {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(500);
		assertTrue(menu.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(AlaramService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("com.android.settings.widget.SettingsAppWidgetProvider",
				shadowOf(app).getBroadcastIntents().get(0).getComponent().getClassName());
		assertEquals(1, prefs.getInt("Fresh", 0));
	}

	/**
	 * After arm(), the same key press is ignored: the menu neither finishes nor kills the process.
	 */
	@Test
	public void backDoesNothingWhileArmed() throws Exception {
		PhoneSecurityXmlActivity menu = startLocked(1, "1235");
		arm(menu);
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(500);
		assertFalse(menu.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void analyticsSessionFollowsTheMenu() {
		// The session opens with the placeholder API key while the menu runs and ends once the
		// controller pauses and stops it.
		startLocked(1, "1235");
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.equals("onStartSession YOUR_FLURRY_API_KEY")));
		controller.pause().stop();
		assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.equals("onEndSession")));
	}
}
