/*
 * Broker that always reports an ad as ready and shows it by opening PlaywireActivity on a URL
 * built from a session identifier. Each showAd first sends a GET that pairs the username with the
 * current session, then opens the page for that same session. The session is a random UUID,
 * replaced once the click count passes 50.
 */
package co.q64.paradise.brokers.playwire;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import co.q64.paradise.Broker;
import co.q64.paradise.TokensActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.UUID;

public class PlaywireBroker implements Broker {
	private TokensActivity activity;
	/**
	 * Clicks since the session was last replaced.
	 */
	private int clicks = 0;
	private RequestQueue queue;
	private String url;
	private String session = UUID.randomUUID().toString();
	private String sessionUrl;

	public PlaywireBroker(String url, String sessionUrl) {
		this.url = url;
		this.sessionUrl = sessionUrl;
	}

	@Override
	public boolean hasAd() {
		// Always true, so the button always reads Watch Ad and checkAds never calls fetchAd.
		return true;
	}

	@Override
	public void fetchAd() {
		// NOOP
	}

	@Override
	public void showAd() {
		// Start a fresh session after every 50 clicks
		clicks++;
		// Example: the 51st click resets clicks to 0 and uses a new UUID; later sessions last 51
		// clicks each, because the count restarts from 0.
		if (clicks > 50) {
			clicks = 0;
			session = UUID.randomUUID().toString();
		}
		// Errors are ignored, so the ad page opens even if this registration fails.
		queue.add(
				new StringRequest(Request.Method.GET, sessionUrl + Uri.encode(activity.getUsername()) + "&session=" + session,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// Do nothing
							}
						}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				})
		);
		Intent launch = new Intent(activity, PlaywireActivity.class);
		Bundle extras = new Bundle();
		// The configured url ends with player_uuid=, so the session UUID becomes that parameter's
		// value.
		extras.putString("url", url + session);
		launch.putExtras(extras);
		activity.startActivity(launch);
	}

	@Override
	public void init(TokensActivity activity) {
		this.activity = activity;
		// showAd needs both the activity and the queue, so init must run before any click.
		queue = Volley.newRequestQueue(activity);
	}

	@Override
	public boolean requiresRestart() {
		return false;
	}
}
