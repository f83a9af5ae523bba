/*
 * Robolectric tests drive TokensActivity, PlaywireActivity and the configured brokers against an
 * in-memory game server started once for the class. Helpers open a fully set-up activity, read
 * view text and reach private fields by reflection. await polls a condition while draining the
 * main looper, because Volley replies and stubbed ad callbacks arrive there as posts. The server's
 * static BALANCES and SESSIONS maps outlive each test, so each test that touches them uses its own
 * username.
 */
package co.q64.paradise;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import co.q64.paradise.brokers.AdcolonyBroker;
import co.q64.paradise.brokers.playwire.PlaywireActivity;
import co.q64.paradise.brokers.playwire.PlaywireBroker;
import co.q64.paradise.lang.LinkedQueue;
import gameserver.GameServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobsTest.UpRecorder.class)
public class JobsTest {
	/**
	 * This is the expected ad page prefix; the Playwire click test appends the session id that the
	 * server recorded for the player.
	 */
	private static final String AD_URL = "http://ads.game-server.example/?server_id=50&player_uuid=";

	@BeforeClass
	public static void startGameServer() throws Exception {
		GameServer.main(null);
	}

	private static TokensActivity open() {
		return buildActivity(TokensActivity.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * Reads a static BrokerFactory constant from Configuration by its field name, such as "ADMOB",
	 * and builds a new broker from it.
	 */
	private static Broker configured(String name) throws Exception {
		return ((BrokerFactory) field(Configuration.class, name).get(null)).build();
	}

	/**
	 * Tries up to 100 times, sleeping 50 ms and then running queued main-looper tasks. A condition
	 * therefore gets about 5 seconds of real time before the final assert fails.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void mainScreenOpensWithConfiguredBroker() {
		TokensActivity activity = open();
		assertTrue(activity.findViewById(R.id.balance) instanceof TextView);
		assertTrue(activity.findViewById(R.id.username) instanceof EditText);
		assertEquals("Watch Ad", text(activity, R.id.watchAd));
		assertTrue(activity.getBroker() instanceof PlaywireBroker);
	}

	@Test
	public void usernameIsRemembered() {
		((EditText) open().findViewById(R.id.username)).setText("alice");
		// A second, fresh instance must read back the text typed into the first, so the username
		// has to be stored outside the view.
		assertEquals("alice", open().getUsername());
	}

	@Test
	public void balanceIsKeptFreshOnlyWhileInFront() throws Exception {
		// The username is saved before the activity is built, so the first poll already asks for
		// "carol b" and its space must survive Uri.encode.
		RuntimeEnvironment.getApplication().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putString("username", "carol b").commit();
		GameServer.BALANCES.put("carol b", 42);
		ActivityController<TokensActivity> controller = buildActivity(TokensActivity.class).setup();
		TokensActivity activity = controller.get();
		await(() -> text(activity, R.id.balance).equals("42"));
		GameServer.BALANCES.put("carol b", 43);
		// Advancing virtual time by 5 s fires the next Updater tick, which matches its 5000 ms
		// interval.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		await(() -> text(activity, R.id.balance).equals("43"));
		// Once paused, 20 s of virtual time, a real wait and a final idle must still leave 43 on
		// screen, so no tick may pick up 44.
		controller.pause();
		GameServer.BALANCES.put("carol b", 44);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(20));
		Thread.sleep(500);
		shadowOf(getMainLooper()).idle();
		assertEquals("43", text(activity, R.id.balance));
	}

	@Test
	public void adButtonFollowsTheBroker() throws Exception {
		TokensActivity activity = open();
		final boolean[] ad = {false};
		final int[] fetches = {0};
		// Swaps in a fake broker whose hasAd follows ad[0] and whose fetchAd only counts calls.
		field(TokensActivity.class, "broker").set(activity, new Broker() {
			public boolean requiresRestart() {
				return false;
			}

			public boolean hasAd() {
				return ad[0];
			}

			public void fetchAd() {
				fetches[0]++;
			}

			public void showAd() {
			}

			public void init(TokensActivity activity) {
			}
		});
		// With no ad, three ticks show "Loading Ad" and fetch, and the fourth shows "No Ads" and
		// fetches. With an ad the tick shows "Watch Ad" without fetching, and losing the ad starts
		// again at "Loading Ad". That makes 5 fetches over 6 ticks.
		String[] words = {"Loading Ad", "Loading Ad", "Loading Ad", "No Ads", "Watch Ad", "Loading Ad"};
		for (String word : words) {
			ad[0] = word.equals("Watch Ad");
			activity.getUpdater().update();
			assertEquals(word, text(activity, R.id.watchAd));
		}
		assertEquals(5, fetches[0]);
	}

	@Test
	public void playwireClickPingsSessionAndOpensAd() throws Exception {
		TokensActivity activity = open();
		((EditText) activity.findViewById(R.id.username)).setText("dave");
		activity.findViewById(R.id.watchAd).performClick();
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlaywireActivity.class.getName(), launch.getComponent().getClassName());
		// The session ping is asynchronous, so the test waits until the server has stored dave's
		// session before comparing the URL.
		await(() -> GameServer.SESSIONS.containsKey("dave"));
		String url = launch.getStringExtra("url");
		assertEquals(AD_URL + GameServer.SESSIONS.get("dave"), url);
		// Clicks 2 to 50 must reopen the same session URL and click 51 must not, so one session
		// covers 50 clicks.
		for (int click = 2; click <= 51; click++) {
			activity.findViewById(R.id.watchAd).performClick();
			assertEquals(click <= 50, url.equals(shadowOf(activity).getNextStartedActivity().getStringExtra("url")));
		}
	}

	@Test
	public void playwireScreenLoadsAdAndGoesUp() {
		PlaywireActivity activity = buildActivity(PlaywireActivity.class, new Intent().putExtra("url", AD_URL + "s")).setup().get();
		assertEquals(AD_URL + "s", shadowOf((WebView) activity.findViewById(R.id.browser)).getLastLoadedUrl());
		assertEquals("Watch Ad", activity.getSupportActionBar().getTitle());
		// Pressing home must reach navigateUpTo, where UpRecorder keeps the intent so its target
		// can be checked.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertEquals(TokensActivity.class.getName(), UpRecorder.up.getComponent().getClassName());
	}

	@Implements(Activity.class)
	public static class UpRecorder extends ShadowActivity {
		static Intent up;

		@Implementation
		protected boolean navigateUpTo(Intent intent) {
			up = intent;
			return true;
		}
	}

	@Test
	public void admobRewardCreditsThePlayer() throws Exception {
		TokensActivity activity = open();
		((EditText) activity.findViewById(R.id.username)).setText("erin");
		// The stubbed Mobile Ads SDK fills every load at once and rewards 10 per video shown.
		// hasAd must drop after showAd, and the server must then hold 10 for erin.
		Broker broker = configured("ADMOB");
		broker.init(activity);
		broker.fetchAd();
		assertTrue(broker.hasAd());
		broker.showAd();
		assertFalse(broker.hasAd());
		await(() -> Integer.valueOf(10).equals(GameServer.BALANCES.get("erin")));
	}

	@Test
	public void adcolonyRotatesZonesAndShowsFilledAd() throws Exception {
		TokensActivity activity = open();
		Broker broker = configured("ADCOLONY");
		field(TokensActivity.class, "broker").set(activity, broker);
		broker.init(activity);
		activity.getUpdater().update();
		// Right after the tick the label still reads "Loading Ad", because the stub delivers its
		// fill through a main-looper post that await later runs.
		assertEquals("Loading Ad", text(activity, R.id.watchAd));
		await(() -> text(activity, R.id.watchAd).equals("Watch Ad"));
		activity.findViewById(R.id.watchAd).performClick();
		assertFalse(broker.hasAd());

		// getNext moves the head to the tail. Cycling until a zone repeats must meet 10 distinct
		// zones and land back on the first one, which proves the queue is a ring.
		LinkedQueue<String> zones = (LinkedQueue<String>) field(AdcolonyBroker.class, "zoneQueue").get(broker);
		Set<String> seen = new HashSet<>();
		String first = zones.getNext(), zone = first;
		while (seen.add(zone)) {
			zone = zones.getNext();
		}
		assertEquals(10, seen.size());
		assertEquals(first, zone);
		// An empty queue gives null instead of throwing, because poll returns null and nothing is
		// re-added.
		assertNull(new LinkedQueue<String>().getNext());
	}
}
