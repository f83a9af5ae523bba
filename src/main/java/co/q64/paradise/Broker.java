/*
 * Contract for an ad source that TokensActivity initializes, polls, fetches and shows.
 */
package co.q64.paradise;

public interface Broker {
	boolean requiresRestart();

	boolean hasAd();

	void fetchAd();

	void showAd();

	void init(TokensActivity activity);
}
