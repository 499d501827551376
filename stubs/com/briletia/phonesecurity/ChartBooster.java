/*
 * Stand-in for the interstitial and more-apps ad network: no ad network answers here, so
 * nothing ever loads and loaded stays false; the app falls back to its own full-page ad.
 */
package com.briletia.phonesecurity;

import android.app.Activity;
import android.util.Log;

public class ChartBooster {
	public boolean loaded = false;

	public ChartBooster(Activity activity) {
	}

	public void create(Activity activity) {
	}

	public void start(Activity activity) {
	}

	public void show(String location) {
		Log.d("ChartBooster", "No ad loaded for " + location);
	}
}
