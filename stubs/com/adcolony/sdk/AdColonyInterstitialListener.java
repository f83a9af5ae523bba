// Stand-in for the AdColony SDK (ad services are not rebuilt).
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
	public abstract void onRequestFilled(AdColonyInterstitial ad);

	public abstract void onRequestNotFilled(AdColonyZone zone);
}
