/*
 * Routes native events to registered listeners and holds events that arrive while nobody listens,
 * so they can be fetched later. instance(Context) lazily creates one process-wide bus and replaces
 * its stored Context on each call; that Context is used for shared-preferences access. post
 * delivers directly when any listener is registered; otherwise it keeps cachable events in an
 * in-memory list and appends persisting ones to a JSON list in preferences. getCache merges both
 * stores and clearCache empties both, so callers read first and clear afterwards.
 */
package de.velneza.cordova.plugins.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

/**
 * One bus for the whole process. An event posted while no listener is registered is kept in memory
 * if it is cachable. If it is also persisting, it is written to the default shared preferences
 * instead, so it outlives the process; getCache reads it back from there.
 */
public class CachingEventBus {

	/**
	 * Created once; the second null check inside the class lock stops concurrent first calls from
	 * building two buses.
	 */
	private static CachingEventBus instance;
	
	/**
	 * Preferences key holding the serialized PersistingEvents wrapper; its value is the nested
	 * class's fully qualified name.
	 */
	private static final String PERSISTING_EVENTS_KEY = PersistingEvents.class.getName();
	
	private final List<EventListener> listeners = new LinkedList<EventListener>();
	
	/**
	 * In-memory store for cachable events that do not persist; it is also the list getCache
	 * returns after adding the persisted events to it.
	 */
	private final List<NativeEvent> cache = new LinkedList<NativeEvent>();

	private Context context;
	
	private final Gson gson = new Gson();
	
	private CachingEventBus(){
	}
	
	public static CachingEventBus instance(Context context){
		if(instance == null){
			synchronized (CachingEventBus.class) {
				if(instance == null){
					instance = new CachingEventBus();
				}
			}
		}
		// The Context is overwritten on every call, so later preference reads use whichever
		// Context was passed most recently.
		return instance.context(context);
	}

	private CachingEventBus context(Context pContext){
		this.context = pContext;
		return this;
	}
		
	public void post(NativeEvent event){
		// An event that is not cachable is dropped when no listener is registered, because the
		// loop below then has nothing to call.
		if(listeners.isEmpty() && event instanceof CachableEvent){
			// PersistingEvent extends CachableEvent, so this test sits inside the cachable branch
			// to choose preferences over memory.
			if(event instanceof PersistingEvent){
				persist((PersistingEvent) event);
			}else{
				cache.add(event);
			}
		}else{
			for (EventListener l : listeners) {
				l.onEvent(event);
			}
		}
	}
	
	private void persist(PersistingEvent event){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// With the key absent, the default is the JSON of an empty wrapper, which deserializes to
		// an empty list, so the first persisted event produces a list of one.
		final List<PersistingEvent> allPersistedEvents = deserialize(prefs.getString(PERSISTING_EVENTS_KEY, gson.toJson(new PersistingEvents())));
		
		allPersistedEvents.add(event);
		// The whole list is rewritten on each persisted post, and commit writes synchronously
		// before returning.
		prefs.edit().putString(PERSISTING_EVENTS_KEY, serialize(allPersistedEvents)).commit();
	}
		
	public List<NativeEvent> getCache(){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final List<PersistingEvent> allPersistedEvents = deserialize(prefs.getString(PERSISTING_EVENTS_KEY, gson.toJson(new PersistingEvents())));
		
		// Persisted events are appended to the in-memory list itself, so two getCache calls
		// without clearCache add them twice.
		cache.addAll(allPersistedEvents);
		
		// Returns the live list rather than a copy; later posts made while no listener is
		// registered change it.
		return cache;
	}

	public void clearCache(){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().remove(PERSISTING_EVENTS_KEY).commit();
		cache.clear();
	}
	
	public void register(EventListener listener){
		listeners.add(listener);
	}

	public void unregister(EventListener listener){
		listeners.remove(listener);
	}
	
	/**
	 * One stored event: its runtime class name plus its own Gson JSON, which lets deserialize
	 * rebuild the concrete subclass.
	 */
	private class Pair{
		public String className;
		public String event;
	}
	
	private class PersistingEvents{
		public List<Pair> events = new LinkedList<Pair>();
	}
	
	
	/**
	 * For one event of class X the result looks like
	 * {"events":[{"className":"X","event":"{...}"}]}, with the event's JSON nested as a string.
	 */
	private String serialize(List<PersistingEvent> events) {
		final PersistingEvents pe = new PersistingEvents();
		for (PersistingEvent persistingEvent : events) {
			final Pair pair = new Pair();
			pair.className = persistingEvent.getClass().getName();
			pair.event = gson.toJson(persistingEvent);
			pe.events.add(pair);
		}
		return gson.toJson(pe);
	}
	
	private List<PersistingEvent> deserialize(String s){
		final PersistingEvents persistingEvents = gson.fromJson(s, PersistingEvents.class);
		final List<PersistingEvent> result = new LinkedList<PersistingEvent>();
		
		for(Pair p : persistingEvents.events){
			try {
				final Class<?> c = Class.forName(p.className);
				final PersistingEvent e = (PersistingEvent) gson.fromJson(p.event, c);
				result.add(e);
			} catch (ClassNotFoundException e) {
				// A class name that cannot be loaded is logged and skipped, so the remaining
				// events are still returned.
				Log.d("DEBUG", "Could not find class:"+p.className);
			}
		}		
		return result;
	}
	
}
