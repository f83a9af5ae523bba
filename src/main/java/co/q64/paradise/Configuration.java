/*
 * Holds the server endpoints and one factory per ad provider. BROKER_FACTORY selects the provider
 * that TokensActivity builds, here the PlaywireBroker one.
 */
package co.q64.paradise;

import co.q64.paradise.brokers.AdcolonyBroker;
import co.q64.paradise.brokers.AdmobBroker;
import co.q64.paradise.brokers.playwire.PlaywireBroker;

public class Configuration {
	/**
	 * Ends with uid=, so a user identifier is meant to be appended directly after it.
	 */
	public static final String TOKEN_URL = "http://game-server.example:44444/tokens/go?uid=";
	public static final String EMPTY = "";
	private static final BrokerFactory ADMOB = new BrokerFactory() {
		@Override
		public Broker build() {
			return new AdmobBroker("YOUR_ADMOB_AD_UNIT_ID", "http://game-server.example:44444/admob/go?uid=");
		}
	};

	private static final BrokerFactory ADCOLONY = new BrokerFactory() {
		@Override
		public Broker build() {
			// Each zone identifier is a separate varargs element; AdcolonyBroker shuffles them and
			// rotates through them when requesting ads.
			return new AdcolonyBroker("YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID_1", "YOUR_ADCOLONY_ZONE_ID_2", "YOUR_ADCOLONY_ZONE_ID_3", "YOUR_ADCOLONY_ZONE_ID_4", "YOUR_ADCOLONY_ZONE_ID_5", "YOUR_ADCOLONY_ZONE_ID_6", "YOUR_ADCOLONY_ZONE_ID_7", "YOUR_ADCOLONY_ZONE_ID_8", "YOUR_ADCOLONY_ZONE_ID_9", "YOUR_ADCOLONY_ZONE_ID_10");
		}
	};

	private static final BrokerFactory PLAYWIRE = new BrokerFactory() {
		@Override
		public Broker build() {
			return new PlaywireBroker("http://ads.game-server.example/?server_id=50&player_uuid=", "http://game-server.example:44444/session/go?uid=");
		}
	};

	/**
	 * Pointing this at ADMOB or ADCOLONY switches the provider for the whole app; the two
	 * factories not selected are never built.
	 */
	public static final BrokerFactory BROKER_FACTORY = PLAYWIRE;
}
