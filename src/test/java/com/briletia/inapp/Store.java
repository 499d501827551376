package com.briletia.inapp;

/** The store's side, for tests only: what this user owns. */
public class Store {
	public static void own(String sku) {
		IabHelper.owned.add(sku);
	}

	public static void clear() {
		IabHelper.owned.clear();
	}
}
