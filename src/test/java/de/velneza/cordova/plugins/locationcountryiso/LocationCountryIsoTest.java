/*
 * Checks that the two country actions answer the network and SIM values that AppHost publishes as
 * constants.
 */
package de.velneza.cordova.plugins.locationcountryiso;

import org.junit.Test;

import scenario.AppHost;
import scenario.AppTest;

/**
 * The network's and the SIM's country codes.
 */
public class LocationCountryIsoTest extends AppTest {

	@Test
	public void answersNetworkAndSimCountry() {
		host.exec("LocationCountryIso", "getCountryIsoCode", "[]");
		host.exec("LocationCountryIso", "getCarrierCountryIsoCode", "[]");
		// The answers are JSON strings, hence the quotes around each constant.
		assertPrinted("getCountryIsoCode .* OK: \"" + AppHost.NETWORK_COUNTRY + "\"");
		assertPrinted("getCarrierCountryIsoCode .* OK: \"" + AppHost.SIM_COUNTRY + "\"");
	}
}
