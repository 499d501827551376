/*
 * Stand-in for the Flurry analytics SDK: the calls the app makes are written to the log with
 * android.util.Log under the tag FlurryAgent; nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void setLogEvents(boolean logEvents) {
		Log.d(TAG, "setLogEvents " + logEvents);
	}

	public static void setReportLocation(boolean reportLocation) {
		Log.d(TAG, "setReportLocation " + reportLocation);
	}

	public static void setCaptureUncaughtExceptions(boolean capture) {
		Log.d(TAG, "setCaptureUncaughtExceptions " + capture);
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "onEndSession");
	}

	public static void setUserId(String userId) {
		Log.d(TAG, "setUserId " + userId);
	}

	public static void onEvent(String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void logEvent(String eventId, boolean timed) {
		Log.d(TAG, "logEvent " + eventId + " timed=" + timed);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		Log.d(TAG, "logEvent " + eventId + " " + parameters + " timed=" + timed);
	}
}
