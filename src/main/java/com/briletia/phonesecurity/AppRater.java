/*
 * Counts the app's launches and keeps the date of the first in the app's preferences. Once
 * LAUNCHES_UNTIL_PROMPT launches and DAYS_UNTIL_PROMPT days have passed it asks the user to rate
 * the app: Rate opens its store page, Later waits for as many launches again, No Thanks never
 * asks again.
 */
package com.briletia.phonesecurity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.preference.PreferenceManager;

public class AppRater {
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;

	public void app_launched(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		if (prefs.getBoolean("Rater Dont Show Again", false)) {
			return;
		}
		final Editor editor = prefs.edit();
		long launchCount = prefs.getLong("Rater Launch Count", 0) + 1;
		editor.putLong("Rater Launch Count", launchCount);
		long firstLaunch = prefs.getLong("Rater First Launch", 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("Rater First Launch", firstLaunch);
		}
		editor.commit();
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			new AlertDialog.Builder(context)
					.setTitle("Rate Phone Security")
					.setMessage("If you enjoy using Phone Security, please take a moment to rate it. Thanks for your support!")
					.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							context.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + context.getPackageName())));
							editor.putBoolean("Rater Dont Show Again", true).commit();
						}
					})
					.setNeutralButton("Later", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							editor.putLong("Rater Launch Count", 0).commit();
						}
					})
					.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							editor.putBoolean("Rater Dont Show Again", true).commit();
						}
					})
					.show();
		}
	}
}
