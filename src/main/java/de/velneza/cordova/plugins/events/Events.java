/*
 * Cordova plugin that bridges the CachingEventBus to JavaScript. On initialize it registers itself
 * as a bus listener. The setEventListener action stores a callback, and each later event reaches
 * it as Gson-produced JSON in a kept-alive OK result. The getCache action returns the events
 * gathered while no listener was registered, then clears the bus store.
 */
package de.velneza.cordova.plugins.events;

import com.google.gson.Gson;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Events extends CordovaPlugin implements EventListener {

	private enum Action{
		setEventListener,
		getCache
	}
	
	private CallbackContext listener;
	
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		CachingEventBus.instance(cordova.getActivity()).register(this);
	}

	@Override
	public boolean execute(String actionString, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		// valueOf throws IllegalArgumentException for an unknown name, so the default branch is
		// reached only if a constant is added without a case.
		final Action action = Action.valueOf(actionString);
		switch (action) {
			case setEventListener:
				setEventListener(callbackContext);
				break;
			case getCache:
				getCache(callbackContext);
				break;
			default:
				throw new IllegalStateException("unknown action");
		}
		
		return true;
	}

	private void getCache(CallbackContext callbackContext) {
		try{
			final String json = new Gson().toJson(CachingEventBus.instance(cordova.getActivity()).getCache());
			callbackContext.success(new JSONArray(json));
			// Clearing happens only after success is sent; if conversion throws, the stored events
			// remain.
			CachingEventBus.instance(cordova.getActivity()).clearCache();
		}catch(JSONException jsonException){
			throw new IllegalArgumentException("Could not convert cache to JSON");
		}
	}
	
	private void setEventListener(CallbackContext callbackContext) {
		// Only the latest callback is kept; a second call replaces the first.
		this.listener = callbackContext;
	}

	@Override
	public void onEvent(NativeEvent e) {
		// After initialize the bus always has this listener and no longer caches, so an event
		// posted before setEventListener finds listener null and is not delivered.
		if(listener != null){
			try{
				final JSONObject eventJson = new JSONObject(new Gson().toJson(e));
				final PluginResult result = new PluginResult(PluginResult.Status.OK, eventJson);
				// Keeping the callback lets the same JavaScript success function receive every
				// later event.
				result.setKeepCallback(true);
				listener.sendPluginResult(result);
			}catch(JSONException jsonException){
				throw new IllegalArgumentException("Could not convert event:" + e.toString() +" to JSON");
			}
		}		
	}

}
