/*
 * Adapts AdColony interstitials to Broker. init configures the SDK with the zones; fetchAd
 * requests an interstitial from the next zone in a shuffled rotation. onRequestFilled stores the
 * result and asks the activity's Updater to update. showAd plays the stored ad and clears it, so
 * the next poll fetches again.
 */
package co.q64.paradise.brokers;

import co.q64.paradise.Broker;
import co.q64.paradise.TokensActivity;
import co.q64.paradise.lang.LinkedQueue;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdcolonyBroker extends AdColonyInterstitialListener implements Broker {
	private String appId;
	private String[] zones;
	private LinkedQueue<String> zoneQueue;
	private TokensActivity activity;
	private AdColonyInterstitial ad;

	public AdcolonyBroker(String appId, String... zones) {
		this.appId = appId;
		this.zones = zones;

		// Arrays.asList is backed by the zones array, so this shuffle also reorders the zones
		// field later passed to configure.
		List<String> shuffled = Arrays.asList(zones);
		Collections.shuffle(shuffled);
		zoneQueue = new LinkedQueue<>(shuffled.toArray(new String[]{}));
	}

	@Override
	public boolean hasAd() {
		return ad != null && !ad.isExpired();
	}

	@Override
	public void fetchAd() {
		if (!hasAd()) {
			// The username is applied again before each request because it may have been edited
			// since init.
			AdColonyAppOptions appOptions = AdColony.getAppOptions().setUserID(activity.getUsername());
			AdColony.setAppOptions(appOptions);
			AdColony.requestInterstitial(zoneQueue.getNext(), this);
		}
	}

	@Override
	public void showAd() {
		// Requires a stored ad; TokensActivity only calls this after hasAd returns true.
		ad.show();
		ad = null;
	}

	@Override
	public void init(TokensActivity activity) {
		this.activity = activity;
		AdColonyAppOptions appOptions = new AdColonyAppOptions().setUserID(activity.getUsername());
		AdColony.configure(activity, appOptions, appId, zones);
	}

	@Override
	public boolean requiresRestart() {
		return false;
	}

	@Override
	public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
		ad = adColonyInterstitial;
		// Requests an immediate update rather than waiting for the next poll.
		activity.getUpdater().update();
	}

	@Override
	public void onRequestNotFilled(AdColonyZone zone) {

	}
}
