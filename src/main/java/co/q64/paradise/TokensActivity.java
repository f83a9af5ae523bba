/*
 * Main screen showing a token balance, a stored username and a button that plays an ad through the
 * configured Broker. onCreate builds and initializes the broker before wiring the button, so the
 * broker already holds this activity when a click arrives. The Updater runs between onResume and
 * onPause, and checkAds refreshes the button label and requests an ad whenever none is ready.
 */
package co.q64.paradise;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import co.q64.paradise.tasks.Updater;

public class TokensActivity extends AppCompatActivity {
	private Broker broker;
	private TextView tokenCount;
	private EditText username;
	private Updater updater;
	private Button adsButton;
	/**
	 * Counts consecutive checkAds calls that found no ad ready; reset to 0 once one is available.
	 */
	private int tick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tokens);

		broker = Configuration.BROKER_FACTORY.build();
		updater = new Updater(this);
		tokenCount = findViewById(R.id.balance);
		username = findViewById(R.id.username);
		adsButton = findViewById(R.id.watchAd);

		// Brokers keep this activity and set up their SDKs or request queues here, so this must
		// happen before any click or poll reaches them.
		broker.init(this);

		adsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks while nothing is ready are ignored rather than queued.
				if (broker.hasAd()) {
					broker.showAd();
				}
			}
		});

		// The username key is restored into the field here and overwritten on every keystroke
		// below.
		final SharedPreferences settings = getSharedPreferences("SETTINGS", MODE_PRIVATE);
		username.setText(settings.getString("username", Configuration.EMPTY));

		// Persist the username on every edit
		username.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("username", s.toString());
				// commit writes synchronously, once per character typed.
				editor.commit();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		updater.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		updater.stop();
	}

	public String getUsername() {
		// Falls back to the empty string if the view is not bound yet or has no text.
		return username == null ? Configuration.EMPTY : username.getText() == null ? Configuration.EMPTY : username.getText().toString();
	}

	public Broker getBroker() {
		return broker;
	}

	public void setTokens(int amount) {
		tokenCount.setText(String.valueOf(amount));
	}

	public Updater getUpdater() {
		return updater;
	}

	public void checkAds() {
		tick++;
		if (!broker.hasAd()) {
			broker.fetchAd();
			// Example: on the fourth call in a row with no ad, tick becomes 4 and the label
			// changes from Loading Ad to No Ads; fetchAd is still called each time.
			if (tick > 3) {
				adsButton.setText("No Ads");
			} else {
				adsButton.setText("Loading Ad");
			}
		} else {
			adsButton.setText("Watch Ad");
			tick = 0;
		}
	}
}
