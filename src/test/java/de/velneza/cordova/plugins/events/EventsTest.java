/*
 * Drives CachingEventBus both through the app host's Events actions and directly. The first test
 * reads results from the host's log lines. The second checks the in-memory list and the default
 * shared preferences, then restarts the host to see which events survive. Callback ids count every
 * exec in a test, so each answer is matched by its number.
 */
package de.velneza.cordova.plugins.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import de.velneza.cordova.plugins.sip.android.event.AddCdrForMissedIncallEvent;
import de.velneza.cordova.plugins.sip.android.event.MissedCallEvent;
import de.velneza.cordova.plugins.sip.android.event.RegisterStateChangedEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import scenario.AppTest;

/**
 * Events and the bus's cache: what is posted while nothing listens comes back once.
 */
public class EventsTest extends AppTest {

	@Test
	public void eventsPostedBeforeListeningComeBackOnceThenListenerGetsTheRest() {
		// This Sip call takes callback number 1, so the getCache calls after it answer as Events2
		// and Events3.
		host.exec("Sip", "getRegisterState", "[]");
		host.incomingMessage("sip:4930555@sip.example.org", "early", null);
		host.exec("Events", "getCache", "[]");
		// The message arrived while nothing listened, so getCache hands it out inside a JSON
		// array.
		assertPrinted("Events.getCache \\[Events2\\] OK: \\[\\{\"message\":\\{\"account\":\"4930555\",\"text\":\"early\".*\"type\":\"ChatMessageReceivedEvent\"\\}\\]");
		host.exec("Events", "getCache", "[]");
		assertPrinted("Events.getCache \\[Events3\\] OK: \\[\\]");
		host.exec("Events", "setEventListener", "[]");
		host.incomingMessage("sip:4930555@sip.example.org", "later", null);
		// Once the listener is set, the message goes to it as a kept result rather than into the
		// cache.
		assertPrinted("setEventListener \\[Events4\\] OK \\(kept\\): \\{\"message\":\\{\"account\":\"4930555\",\"text\":\"later\"");
	}

	/**
	 * Without listeners: a plain event is dropped, a cachable one kept in memory, a persisting one
	 * only in preferences (so it outlives the bus); each comes back once, and clearCache empties
	 * both. With a listener nothing is cached.
	 */
	@Test
	public void cacheKeepsCachableEventsOnceAndPersistingOnesAcrossRestarts() throws Exception {
		CachingEventBus bus = CachingEventBus.instance(host.app());
		bus.post(new RegisterStateChangedEvent("LinphoneRegistrationOk"));
		bus.post(new MissedCallEvent());
		bus.post(new AddCdrForMissedIncallEvent("4930555", "2026-01-02 03:04:05"));
		// The persisting event is written to preferences as soon as it is posted. The dumped map
		// is only searched for its phone number.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(host.app()).getAll().toString().contains("4930555"));
		assertEquals("[MissedCallEvent, AddCdrForMissedIncallEvent]", types(bus.getCache()));
		// A fresh host drops the in-memory cache, so after the restart only the event kept in
		// preferences is returned.
		host.stop();
		host = new scenario.AppHost(lines::add);
		host.start();
		bus = CachingEventBus.instance(host.app());
		List<NativeEvent> cached = bus.getCache();
		assertEquals("[AddCdrForMissedIncallEvent]", types(cached));
		assertEquals("4930555", ((AddCdrForMissedIncallEvent) cached.get(0)).getPhoneNumber());
		bus.clearCache();
		assertTrue(bus.getCache().isEmpty());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(host.app()).getAll().toString().contains("4930555"));

		final List<NativeEvent> heard = new ArrayList<>();
		// With any listener registered, a post reaches the listener and leaves both caches empty.
		bus.register(heard::add);
		bus.post(new AddCdrForMissedIncallEvent("4930666", "2026-01-02 03:04:05"));
		assertEquals(1, heard.size());
		assertTrue(bus.getCache().isEmpty());
	}

	/**
	 * Maps events to their type names, e.g. "[MissedCallEvent, AddCdrForMissedIncallEvent]", so a
	 * list compares as one string.
	 */
	private static String types(List<NativeEvent> events) {
		List<String> types = new ArrayList<>();
		for (NativeEvent e : events) {
			types.add(e.getType());
		}
		return types.toString();
	}
}
