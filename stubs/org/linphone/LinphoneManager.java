/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See org.linphone.core.LinphoneCore.
 */
package org.linphone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;

/**
 * Owns the engine, hands its news on to the registered LinphoneSimpleListeners, and broadcasts
 * an incoming call to the app (action ACTION_INCOMING_CALL, extras "domain" and
 * PHONE_NUMBER_AND_COUNTRY).
 */
public final class LinphoneManager extends LinphoneCoreListenerBase {

	public static final String ACTION_INCOMING_CALL = "org.linphone.action.INCOMING_CALL";
	private static final String PHONE_NUMBER_AND_COUNTRY = "PHONE_NUMBER_AND_COUNTRY";

	private static LinphoneManager instance;
	private static final List<LinphoneSimpleListener> listeners = new CopyOnWriteArrayList<LinphoneSimpleListener>();

	private final Context context;
	private final LinphoneCore lc;
	private int messageId;

	private LinphoneManager(Context context) {
		this.context = context;
		this.lc = new LinphoneCore(this);
	}

	public static synchronized LinphoneManager createAndStart(Context context) {
		if (instance == null) {
			instance = new LinphoneManager(context);
			LinphoneCore.log("engine started");
		}
		return instance;
	}

	public static synchronized void destroy() {
		if (instance != null) {
			instance.lc.terminateAllCalls();
			instance = null;
			LinphoneCore.log("engine stopped");
		}
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	public static synchronized LinphoneManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("Linphone Manager should be created before accessed");
		}
		return instance;
	}

	public static LinphoneCore getLc() {
		return getInstance().lc;
	}

	public static LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		LinphoneManager manager = instance;
		return manager == null ? null : manager.lc;
	}

	public static void addListener(LinphoneSimpleListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeListener(LinphoneSimpleListener listener) {
		listeners.remove(listener);
	}

	public static void startProximitySensorForActivity(Activity activity) {
		// This stub only logs, whereas Linphone's manager registers a listener on the proximity
		// sensor.
		LinphoneCore.log("proximity sensor on for " + activity.getClass().getSimpleName());
	}

	public static void stopProximitySensorForActivity(Activity activity) {
		LinphoneCore.log("proximity sensor off for " + activity.getClass().getSimpleName());
	}

	public void startEcCalibration(LinphoneCoreListenerBase listener) throws LinphoneCoreException {
		lc.startEchoCalibration(listener);
	}

	public void routeAudioToReceiver() {
		// This stub only logs, whereas Linphone's manager turns the core's speaker off.
		LinphoneCore.log("audio routed to the receiver");
	}

	public LinphoneCall getPendingIncomingCall() {
		return lc.getPendingIncomingCall();
	}

	public LinphoneCall acceptAndReturnCallIfIncomingPending() throws LinphoneCoreException {
		LinphoneCall call = lc.getPendingIncomingCall();
		if (call == null) {
			throw new LinphoneCoreException("No incoming call pending");
		}
		lc.acceptCall(call);
		return call;
	}

	public boolean acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) {
		// This stub ignores params and accepts through the plain acceptCall, whereas Linphone's
		// manager passes them to the core's acceptCallWithParams.
		return lc.acceptCall(call);
	}

	@Override
	public void registrationState(LinphoneCore core, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message) {
		for (LinphoneSimpleListener l : listeners) {
			if (l instanceof LinphoneSimpleListener.LinphoneOnRegistrationStateChangedListener) {
				((LinphoneSimpleListener.LinphoneOnRegistrationStateChangedListener) l).onRegistrationStateChanged(cfg, state, message);
			}
		}
	}

	@Override
	public void callState(LinphoneCore core, LinphoneCall call, LinphoneCall.State state, String message) {
		if (state == LinphoneCall.State.IncomingReceived) {
			Intent intent = new Intent(ACTION_INCOMING_CALL).setPackage(context.getPackageName());
			intent.putExtra("domain", call.getRemoteAddress().getDomain());
			intent.putExtra(PHONE_NUMBER_AND_COUNTRY, call.getCustomHeader(PHONE_NUMBER_AND_COUNTRY));
			context.sendBroadcast(intent);
		}
		for (LinphoneSimpleListener l : listeners) {
			if (l instanceof LinphoneSimpleListener.LinphoneOnCallStateChangedListener) {
				((LinphoneSimpleListener.LinphoneOnCallStateChangedListener) l).onCallStateChanged(call, state, message);
			}
		}
	}

	@Override
	public void messageReceived(LinphoneCore core, LinphoneChatRoom room, LinphoneChatMessage message) {
		int id = ++messageId;
		for (LinphoneSimpleListener l : listeners) {
			if (l instanceof LinphoneSimpleListener.LinphoneOnMessageReceivedListener) {
				((LinphoneSimpleListener.LinphoneOnMessageReceivedListener) l).onMessageReceived(message.getFrom(), message, id);
			}
		}
	}
}
