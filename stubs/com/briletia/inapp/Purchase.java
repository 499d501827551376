/* Stand-in for the billing helper's purchase record: the SKU bought. */
package com.briletia.inapp;

public class Purchase {
	String mSku;

	Purchase(String sku) {
		mSku = sku;
	}
}
