/*
 * Static wrapper around IabHelper that keeps one shared helper, context and listener for the whole
 * app. init must run first: it stores the context every other method uses, builds the helper and
 * starts setup, and only a successful setup queries the inventory. purchaseProduct launches the
 * buy flow, and the host activity has to pass its results back through onActivityResult. The
 * consume and purchase calls are dropped silently while the helper reports an async operation in
 * progress. restoreProduct and getItems read the owned-SKU bundle synchronously.
 */
package com.briletia.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

public class INAPP {

	public interface onPurhcaseListener {
		// ( if Success)

		public void onSuccess(String purchaseData, Inventory inventory);

		// ( if Failed)
		public void onFauiler(String message);
	}

	static onPurhcaseListener onPurhcaseListener;
	static Context context;
	static IabHelper mHelper;
	/**
	 * Request code given to launchPurchaseFlow, so the purchase result comes back to the
	 * activity's onActivityResult tagged 10001.
	 */
	static final int RC_REQUEST = 10001;
	static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	static ArrayList<String> Consumable = new ArrayList<String>();
	static boolean mIsPremium = false;
	static ArrayList<String> nonConsumable = new ArrayList<String>();
	static String SKU = "";
	static String TAG = "INAPP VERSION 3";
	/**
	 * Default inventory callback, used only by queryInventoy(); init's parameter of the same name
	 * shadows this field, so setup queries with the caller's listener instead.
	 */
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			} else {
				Log.d(TAG, "Query inventory was successful.");
				// Consume the test purchase so it can be bought again
				Purchase gasPurchase = inventory
						.getPurchase("android.test.purchased");
				if (gasPurchase != null) {
					mHelper.consumeAsync(
							inventory.getPurchase("android.test.purchased"),
							new IabHelper.OnConsumeFinishedListener() {

								@Override
								public void onConsumeFinished(Purchase purchase,
										IabResult result) {
									Toast.makeText(context, "Checking", 1)
											.show();
								}
							});
				}
			}
		};

	};

	static void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}

	public static void consumeProduct(Purchase purchase, String SKU,
			IabHelper.OnConsumeFinishedListener mConsumeFinishedListener) {

		// If another async operation is running, nothing is consumed and the listener is never
		// called.
		if (!mHelper.mAsyncInProgress) {
			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		}
	}

	public static void consumeSampleProduct(Context context) {

		// Builds a token of the form inapp:<package>:android.test.purchased, for example
		// inapp:com.example:android.test.purchased.
		String testToken = "inapp:" + context.getPackageName()
				+ ":android.test.purchased";
		if (!mHelper.mAsyncInProgress) {

			try {
				mHelper.consumeSamplePurchase(testToken);
			} catch (IabException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Stores the context before anything else because every other method reads it. An
	 * IllegalStateException from startSetup is swallowed, leaving mHelper created but not set up.
	 */
	public static void init(Context cont, boolean enableDebugging,
			IabHelper.QueryInventoryFinishedListener mGotInventoryListener) {

		context = cont;
		mHelper = new IabHelper(context, base64EncodedPublicKey);
		mHelper.enableDebugLogging(enableDebugging);
		Log.d(TAG, "Starting setup.");

		try {
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					if (!result.isSuccess()) {
						complain("Problem setting up in-app billing: " + result);
						return;
					}

					// Have we been disposed of in the meantime? If so, quit.
					if (mHelper == null)
						return;

					// IAB is fully set up. Now, let's get an inventory of stuff
					// we own.
					if (mHelper != null) {
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		} catch (IllegalStateException e) {

		}
	}

	/**
	 * The host activity must forward its results here or a flow started by purchaseProduct never
	 * completes; it returns quietly if init never ran.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (mHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled by the billing helper
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	/**
	 * Starts the purchase flow for the given sku; the result is delivered to
	 * purchaseFinishedListener.
	 */
	public static void purchaseProduct(
			String sku,
			String payload,
			IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener) {
		// SKU is overwritten before the busy check, so it changes even when no flow is launched.
		SKU = sku;
		if (!mHelper.mAsyncInProgress) {
			// Casts the context from init to Activity, so init must have been given an Activity.
			mHelper.launchPurchaseFlow((Activity) context, SKU, RC_REQUEST,
					purchaseFinishedListener, payload);
		}

	}

	/**
	 * Returns true only when the SKU appears in the owned list: owned [removeads] checked against
	 * removeads gives true, while a null bundle, a nonzero RESPONSE_CODE or no match gives false.
	 * A missing helper is rebuilt from the stored context without running setup.
	 */
	public static boolean restoreProduct(String SKU) {
		if (mHelper == null) {
			System.out.println("Context" + context);
			mHelper = new IabHelper(context, base64EncodedPublicKey);
		}

		Bundle ownedItems = mHelper.restorePurchaseProduct(context
				.getPackageName());

		if (ownedItems != null) {
			int response = ownedItems.getInt("RESPONSE_CODE");
			// 0 is the billing API's OK response code.
			if (response == 0) {
				ArrayList<String> ownedSkus = ownedItems
						.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

				for (int i = 0; i < ownedSkus.size(); ++i) {

					if (ownedSkus.get(i).equals(SKU)) {

						return true;
					}

				}

			} else {

				return false;
			}
		}

		return false;
	}

	/**
	 * Returns the owned SKU list as the bundle reports it, or null when RESPONSE_CODE is nonzero.
	 */
	public static ArrayList<String> getItems(String SKU) {
		Bundle ownedItems = mHelper.restorePurchaseProduct(context
				.getPackageName());
		int response = ownedItems.getInt("RESPONSE_CODE");
		if (response == 0) {
			ArrayList<String> ownedSkus = ownedItems
					.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

			return ownedSkus;
		}
		return null;
	}

	/**
	 * Uses the static default listener, not the one passed to init.
	 */
	public static void queryInventoy() {
		mHelper.queryInventoryAsync(mGotInventoryListener);
	};
}
