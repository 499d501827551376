/*
 * Thin analytics wrapper over FlurryAgent bound to one context. Callers start a session with
 * onStartFlurry or onStartFlurry2, log button events, and end with onStopFlurry. onStartFlurry2
 * also sets the user id from the telephony device id and logs the brand, SDK level and OS release.
 */
package com.briletia.phonesecurity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryHelper extends Activity {

	private Context context = null;

	public FlurryHelper(Context c) {
		context = c;
	}

	public void onStartFlurry() {
		// Any failure during session start is swallowed, so analytics can never stop the caller.
		try {
			FlurryAgent.setLogEvents(true);
			FlurryAgent.setReportLocation(true);
			FlurryAgent.setCaptureUncaughtExceptions(true);
			FlurryAgent.onStartSession(context, PhoneSecurityXmlActivity.FLURRY_ID);
		} catch (Exception e) {
		}
	}

	public void onStartFlurry2() {
		try {
			FlurryAgent.setLogEvents(true);
			FlurryAgent.setReportLocation(true);
			FlurryAgent.setCaptureUncaughtExceptions(true);
			FlurryAgent.onStartSession(context, PhoneSecurityXmlActivity.FLURRY_ID);

			// ===========finding device IMEI id======================
			try {
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String id = telephonyManager.getDeviceId();
				// A null device id is replaced by the text Not Available! before it is sent as the
				// user id.
				if (id == null) {
					id = "Not Available!";
				}
				System.out.println("id::::::::::::::::::::::::::::::::::::::" + id);
				FlurryAgent.setUserId(id);

			} catch (Exception e) {
				e.printStackTrace();
			}

			/*	BNE:, BNLE:  device brand
			VNE:, VNLE:      device SDK version
			RVE:, RVLE:      android os release version */

			try {
				String Version = String.valueOf(Build.VERSION.SDK_INT);
				String Brand = Build.BRAND;
				String ReleaseVersion = Build.VERSION.RELEASE;

				// Each value is logged twice: once as a plain event with a colon prefix, and once
				// as a timed event without the colon.
				FlurryAgent.onEvent("BNE:" + Brand);
				FlurryAgent.logEvent("BNLE" + Brand, true);

				FlurryAgent.onEvent("VNE:" + Version);
				FlurryAgent.logEvent("VNLE" + Version, true);

				FlurryAgent.onEvent("RVE:" + ReleaseVersion);
				FlurryAgent.logEvent("RVLE" + ReleaseVersion, true);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
	}

	public void onStopFlurry() {
		FlurryAgent.onEndSession(context);
	}

	public void onBtnClick(String title) {
		FlurryAgent.logEvent(title, true);
	}

	/**
	 * Sends a timed event carrying a one-entry parameter map, eventKey to eventValue.
	 */
	public void onGroupBtnClick(String eventName, String eventKey, String eventValue) {
		Map<String, String> mMap = new HashMap<String, String>();
		mMap.put(eventKey, eventValue);
		FlurryAgent.logEvent(eventName, mMap, true);
	}
}
