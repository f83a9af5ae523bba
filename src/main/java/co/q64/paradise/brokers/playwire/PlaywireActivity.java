/*
 * Displays an ad page in a WebView, loading the URL from the launching intent's url extra. The
 * WebView uses a desktop user agent and renders a wide page scaled to fit the screen, with
 * JavaScript on and zoom off. The action bar's up arrow returns to the parent activity.
 */
package co.q64.paradise.brokers.playwire;

import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import co.q64.paradise.R;

public class PlaywireActivity extends AppCompatActivity {
	/**
	 * Replaces the WebView's default user agent, so the server sees a desktop Firefox client.
	 */
	private static final String DESKTOP_AGENT = "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0";
	private WebView browser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playwire);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Watch Ad");

		browser = findViewById(R.id.browser);
		WebSettings settings = browser.getSettings();
		browser.setWebChromeClient(new WebChromeClient());
		// Scale 1, together with a wide viewport and overview mode, makes the page start fully
		// zoomed out to the screen width.
		browser.setInitialScale(1);
		settings.setUserAgentString(DESKTOP_AGENT);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		Bundle extras = getIntent().getExtras();
		// Fails if the activity starts without extras; PlaywireBroker always supplies the url
		// extra.
		browser.loadUrl(extras.getString("url"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
				// Returning true consumes the up press so the superclass does not handle it again.
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}
}
