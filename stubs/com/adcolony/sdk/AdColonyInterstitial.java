// Stand-in for the AdColony SDK (ad services are not rebuilt): an ad stays good until it is shown.
package com.adcolony.sdk;

public class AdColonyInterstitial {
	private boolean shown;

	public boolean isExpired() {
		return shown;
	}

	public boolean show() {
		shown = true;
		return true;
	}
}
