/*
 * Creates a Broker; Configuration picks which factory TokensActivity uses.
 */
package co.q64.paradise;

public interface BrokerFactory {
	Broker build();
}
