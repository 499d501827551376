/*
 * Stand-in for the Play billing helper: no store can be reached here. Setup succeeds, the
 * inventory holds only what the store's owned list holds (empty, unless a test adds to it),
 * a purchase flow ends in failure and buys nothing, and consuming removes an owned item.
 */
package com.briletia.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	/** The SKUs the store holds as owned by this user. */
	static final ArrayList<String> owned = new ArrayList<String>();

	public boolean mAsyncInProgress = false;
	boolean mDebugLog = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Calls back at once on the caller's thread, whereas the Play billing helper binds the billing
	 * service and reports later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		for (String sku : owned) {
			inventory.mPurchaseMap.put(sku, new Purchase(sku));
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean removed = purchase != null && owned.remove(purchase.mSku);
		listener.onConsumeFinished(purchase, removed
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.mSku)
				: new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned"));
	}

	public void consumeSamplePurchase(String token) throws IabException {
		String sku = token.substring(token.lastIndexOf(':') + 1);
		if (!owned.remove(sku)) {
			throw new IabException(new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + sku));
		}
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (mDebugLog) {
			Log.d("IabHelper", "Purchase of " + sku + ": billing unavailable");
		}
		// Never opens a store screen: the purchase fails at once with a null purchase, whereas the
		// real flow starts the Play purchase activity and reports through handleActivityResult.
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable"), null);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public Bundle restorePurchaseProduct(String packageName) {
		Bundle ownedItems = new Bundle();
		ownedItems.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		ownedItems.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
		return ownedItems;
	}
}
