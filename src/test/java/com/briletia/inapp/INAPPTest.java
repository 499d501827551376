/*
 * Checks INAPP's setup, purchase, restore and consume flows against a store faked by Store, which
 * fills IabHelper.owned with the SKUs the user owns. Each test clears that static set and builds a
 * plain activity, then init's listener appends its result and inventory to results. Indexes 0 and
 * 1 therefore always belong to init, and any later callback lands at index 2.
 */
package com.briletia.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class INAPPTest {
	Activity activity;
	List<Object> results = new ArrayList<Object>();

	@Before
	public void setUp() {
		// owned is static and outlives a test, so it is emptied before each one.
		Store.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	void init() {
		INAPP.init(activity, false, (result, inventory) -> results.addAll(Arrays.asList(result, inventory)));
	}

	@Test
	public void initQueriesTheInventoryOnceSetUp() {
		Store.own("android.test.purchased");
		init();
		assertTrue(((IabResult) results.get(0)).isSuccess());
		assertNotNull(((Inventory) results.get(1)).getPurchase("android.test.purchased"));
		assertNull(((Inventory) results.get(1)).getPurchase("com.phonesecurity.removeads"));
	}

	@Test
	public void purchaseWithoutAStoreFailsAndOwnsNothing() {
		init();
		// With no store to buy from, the purchase result arrives at index 2 and nothing becomes
		// owned.
		INAPP.purchaseProduct("com.phonesecurity.removeads", "0", (result, purchase) -> results.add(result));
		assertTrue(((IabResult) results.get(2)).isFailure());
		assertFalse(INAPP.restoreProduct("com.phonesecurity.removeads"));
		assertEquals(Arrays.asList(), INAPP.getItems("com.phonesecurity.removeads"));
	}

	@Test
	public void restoreFindsOnlyAnOwnedSku() {
		Store.own("com.phonesecurity.removeads");
		init();
		assertTrue(INAPP.restoreProduct("com.phonesecurity.removeads"));
		assertFalse(INAPP.restoreProduct("com.phonesecurity.other"));
		assertEquals(Arrays.asList("com.phonesecurity.removeads"), INAPP.getItems("com.phonesecurity.removeads"));
	}

	@Test
	public void consumeUsesUpAnOwnedItemUnlessBusy() throws Exception {
		Store.own("android.test.purchased");
		init();
		Purchase owned = ((Inventory) results.get(1)).getPurchase("android.test.purchased");
		// While mAsyncInProgress is true, consume does not call its listener: results stays at two
		// entries.
		INAPP.mHelper.mAsyncInProgress = true;
		INAPP.consumeProduct(owned, "android.test.purchased", (purchase, result) -> results.add(result));
		assertEquals(2, results.size());
		INAPP.mHelper.mAsyncInProgress = false;
		INAPP.consumeProduct(owned, "android.test.purchased", (purchase, result) -> results.add(result));
		assertTrue(((IabResult) results.get(2)).isSuccess());
		// Once consumed, the SKU no longer counts as owned.
		assertFalse(INAPP.restoreProduct("android.test.purchased"));
	}

	@Test
	public void sampleConsumeRemovesTheTestPurchase() {
		Store.own("android.test.purchased");
		init();
		// The sample consume takes the fixed test SKU out of the items list.
		INAPP.consumeSampleProduct(activity);
		assertEquals(Arrays.asList(), INAPP.getItems("android.test.purchased"));
	}
}
