/*
 * Polls the token service for the entered username every 5000 ms and shows the reply as the
 * activity's balance. The Handler is bound to the looper of the thread that builds the Updater.
 * start runs the first update at once, and each run then reposts itself until stop removes it.
 * Volley fetches the reply off that thread and hands it back through the listener.
 */
package co.q64.paradise.tasks;

import android.net.Uri;
import android.os.Handler;

import co.q64.paradise.Configuration;
import co.q64.paradise.TokensActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Updater implements Runnable {
	private static final long INTERVAL = 5000;
	private TokensActivity activity;
	private RequestQueue queue;
	private Handler handler = new Handler();

	public Updater(TokensActivity activity) {
		this.activity = activity;
		queue = Volley.newRequestQueue(activity);
	}

	public void start() {
		// Clearing any pending post first keeps a second start from leaving two self-reposting
		// chains alive.
		stop();
		run();
	}

	public void stop() {
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		update();
		handler.postDelayed(this, INTERVAL);
	}

	public void update() {
		queue.add(
				new StringRequest(Request.Method.GET, Configuration.TOKEN_URL + Uri.encode(activity.getUsername()),
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// The body must be a bare integer. Whitespace is trimmed, and any
								// other text throws NumberFormatException inside this callback.
								activity.setTokens(Integer.parseInt(response.trim()));
							}
						}, new Response.ErrorListener() {
					// A failed request is dropped, so the balance keeps its last value until a
					// later tick succeeds.
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				})
		);
		// This runs as soon as the request is queued, not when the reply arrives, so the ad state
		// is refreshed on every tick even when the server is down.
		activity.checkAds();
	}
}
