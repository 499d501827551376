/* Stand-in for the billing helper's exception, carrying the failed result. */
package com.briletia.inapp;

public class IabException extends Exception {
	IabResult mResult;

	public IabException(IabResult result) {
		super(result.toString());
		mResult = result;
	}
}
