/*
 * Adapts the Google Mobile Ads rewarded video to Broker and reports earned rewards to a server.
 * init must run first: it obtains the RewardedVideoAd instance, registers this class as its
 * listener and creates a Volley queue. fetchAd loads a video, and hasAd reports whether one is
 * loaded. When the SDK calls onRewarded, the reward amount is POSTed to the callback URI together
 * with the URL-encoded username.
 */
package co.q64.paradise.brokers;

import android.net.Uri;
import android.widget.Toast;

import co.q64.paradise.Broker;
import co.q64.paradise.TokensActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdmobBroker implements Broker, RewardedVideoAdListener {
	private String adUnitId;
	private TokensActivity activity;
	private RewardedVideoAd videoProvider;
	private String callbackURI;
	private RequestQueue queue;

	public AdmobBroker(String adUnitId, String callbackURI) {
		this.adUnitId = adUnitId;
		this.callbackURI = callbackURI;
	}

	@Override
	public boolean requiresRestart() {
		return false;
	}

	@Override
	public boolean hasAd() {
		// Throws NullPointerException before init, because videoProvider is only set there.
		return videoProvider.isLoaded();
	}

	@Override
	public void fetchAd() {
		// Runs on each poll while nothing is loaded, building a new AdRequest every time.
		videoProvider.loadAd(adUnitId, new AdRequest.Builder().build());
	}

	@Override
	public void showAd() {
		// If no video is loaded, the click does nothing.
		if (videoProvider.isLoaded()) {
			videoProvider.show();
		}
	}

	@Override
	public void init(final TokensActivity activity) {
		this.activity = activity;
		videoProvider = MobileAds.getRewardedVideoAdInstance(activity);
		queue = Volley.newRequestQueue(activity);
		videoProvider.setRewardedVideoAdListener(this);
	}

	/**
	 * Example: username a b and amount 10 give callbackURI followed by a%20b&amount=10. The
	 * response body is ignored; only failures surface, as a toast.
	 */
	private void sendCallback(int amount) {
		queue.add(
				new StringRequest(Request.Method.POST, callbackURI + Uri.encode(activity.getUsername()) + "&amount=" + amount,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// Do nothing
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(activity, "Reward could not be credited", Toast.LENGTH_LONG).show();
					}
				})
		);
	}

	@Override
	public void onRewardedVideoAdLoaded() {

	}

	@Override
	public void onRewardedVideoAdOpened() {

	}

	@Override
	public void onRewardedVideoStarted() {

	}

	@Override
	public void onRewardedVideoAdClosed() {

	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		// The amount comes from the SDK's reward item, not from any local count.
		sendCallback(rewardItem.getAmount());
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {

	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {

	}
}
