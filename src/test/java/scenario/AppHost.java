/*
 * Runs the app under Robolectric and turns each outward effect into a line for the consumer given
 * to the constructor. start() must run first: it sets the phone's telephony values, registers the
 * contacts stub, launches the main activity and performs the gap_init handshake that yields the
 * bridge secret exec() and poll() need. Each user, phone or network step ends in settle(), which
 * repeats observe() until nothing changes; observe() prints new logs, bridge results, broadcasts,
 * notifications and dialogs and acts on started services and activities. The screens list is the
 * activity stack all of this shares, front last, and stop() tears it down and clears static state.
 */
package scenario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import de.velneza.cordova.plugins.phonebook2.FavoritesDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stub.contacts.ContactsProvider;

/**
 * The host's part for the scenario runner and the tests: it starts the app as Android would
 * (Application, launcher intent, the services and activities the app starts), talks to the page's
 * side of the app through Cordova's own bridge as cordova.js does, plays the user, the phone and
 * the network, and reports every thing the app does outward as plain lines.
 */
public class AppHost {

	/**
	 * Bridge mode sent in the gap_init prompt; results then wait in the bridge until
	 * retrieveJsMessages pulls them, which poll() does.
	 */
	private static final int POLLING_BRIDGE_MODE = 0;

	/** The phone this host plays: its SIM, the network it is on, and its own number. */
	public static final String SIM_COUNTRY = "de";
	public static final String NETWORK_COUNTRY = "at";
	public static final String LINE1_NUMBER = "+4915112345678";

	/**
	 * Receives every line the host reports, in the order things happen.
	 */
	private final Consumer<String> out;
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The activity stack: index 0 is the first launched activity, which holds the WebView; the
	 * last entry is the front screen.
	 */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/**
	 * Callback id to "Service.action", so each result line can be labelled with the call that
	 * caused it.
	 */
	private final Map<String, String> callbacks = new LinkedHashMap<>();
	/**
	 * Notification id to the "title / text" last printed, so only new or changed texts and
	 * removals are reported.
	 */
	private final Map<Integer, String> notifications = new LinkedHashMap<>();
	private final List<Service> services = new ArrayList<>();
	/**
	 * Permission requests already answered, compared by identity, so the same request object is
	 * never answered twice while a new request counts as pending.
	 */
	private final Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
	private Dialog dialog;
	/**
	 * How many Linphone log entries are already printed; start() sets it to the current count so
	 * only later entries print.
	 */
	private int logCount;
	/**
	 * How many broadcast intents are already printed.
	 */
	private int broadcastCount;
	/**
	 * Running number shared by all services, appended to the service name to form each callback
	 * id.
	 */
	private int callbackSeq;
	/**
	 * Latest call id seen in results or events; exec() puts it in place of "$callId".
	 */
	private String callId;
	private ExposedJsApi bridge;
	/**
	 * The bridge secret handed back by the gap_init prompt; every bridge call must pass it.
	 */
	private int secret;
	private ContactsProvider contacts;
	/**
	 * The latest ACTION_PICK request and the screen that made it, kept until pick() answers it.
	 */
	private ShadowActivity.IntentForResult pendingPick;
	private ActivityController<? extends Activity> pickRequester;

	public AppHost(Consumer<String> out) {
		this.out = out;
	}

	// ----- Start -----

	/**
	 * The launcher intent opens the main activity; the page loads and cordova.js opens the bridge.
	 */
	public void start() {
		// Set before the launch so the app reads these values from its first start on.
		android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimCountryIso(SIM_COUNTRY);
		shadowOf(phone).setNetworkCountryIso(NETWORK_COUNTRY);
		shadowOf(phone).setLine1Number(LINE1_NUMBER);
		ProviderInfo info = new ProviderInfo();
		info.authority = ContactsContract.AUTHORITY;
		// Creating the provider with this authority makes content resolver queries for contacts
		// reach the stub.
		contacts = Robolectric.buildContentProvider(ContactsProvider.class).create(info).get();
		logCount = ShadowLog.getLogsForTag("Linphone").size();
		// The intent the launcher would send; launch() resolves it to the main activity.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launch(launcher);
		settle();
		WebView webView = webView();
		String url = shadowOf(webView).getLastLoadedUrl();
		out.accept("page: " + url);
		// The page lifecycle callbacks the web engine would make once the URL loads.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
		shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
		// The object cordova.js reaches as _cordovaNative; exec() and poll() go through it.
		bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
		// The prompt's answer to gap_init is the bridge secret, passed to confirm as text.
		JsPromptResult result = new JsPromptResult(null) {
			@Override
			public void confirm(String value) {
				secret = Integer.parseInt(value);
			}
		};
		shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///android_asset/www/index.html", "",
				"gap_init:" + POLLING_BRIDGE_MODE, result);
		settle();
		// The web engine gives the web view the frame its layout measured (WebView.setFrame goes to
		// the engine, which Robolectric lacks), so views the app lays over the page show.
		org.robolectric.util.ReflectionHelpers.setField(webView, "mRight", webView.getMeasuredWidth());
		org.robolectric.util.ReflectionHelpers.setField(webView, "mBottom", webView.getMeasuredHeight());
	}

	/**
	 * Closes the app and forgets its process-wide state, as a new process would start without it.
	 */
	public void stop() throws Exception {
		// Closed from the front down to the root, in the reverse of the order they opened.
		for (int i = screens.size() - 1; i >= 0; i--) {
			screens.remove(i).pause().stop().destroy();
		}
		for (Service service : services) {
			service.onDestroy();
		}
		services.clear();
		contacts.shutdown();
		// Lets work posted during teardown run before the static state below is cleared.
		shadowOf(Looper.getMainLooper()).idle();
		// Cleared so the next start builds a new event bus instead of reusing this one.
		setStatic(de.velneza.cordova.plugins.events.CachingEventBus.class, "instance", null);
		java.lang.reflect.Field listeners = LinphoneManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((List<?>) listeners.get(null)).clear();
		for (String field : new String[] {"mApplication", "errorReporterSingleton", "configProxy", "mReportsCrashes"}) {
			setStatic(org.acra.ACRA.class, field, null);
		}
	}

	/**
	 * Reflection on a static field, so the receiver passed to set is null; an unknown name throws
	 * NoSuchFieldException.
	 */
	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		java.lang.reflect.Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	public Activity front() {
		// Null when no screen is open.
		return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
	}

	public Application app() {
		return app;
	}

	private WebView webView() {
		// Depth-first search of the root screen's views; the first WebView found is taken.
		return findView(screens.get(0).get().getWindow().getDecorView(), WebView.class);
	}

	// ----- The page -----

	/**
	 * cordova.exec(service, action, args): returns the callback id whose results print as they come.
	 * "$callId" in args stands for the latest call id the page was given.
	 */
	public String exec(String service, String action, String args) {
		// Before any call id is known this inserts "null".
		args = args.replace("$callId", String.valueOf(callId));
		// E.g. Events then SmsPinReceiver get "Events1" and "SmsPinReceiver2", since the count is
		// shared.
		String callbackId = service + (++callbackSeq);
		callbacks.put(callbackId, service + "." + action);
		out.accept("exec " + service + "." + action + " " + args + "  [" + callbackId + "]");
		// The web view calls the bridge on its own thread, not on the main one.
		String[] answer = new String[1];
		// The lambda needs an effectively final copy, as args was reassigned above.
		String finalArgs = args;
		// The one-element array carries the bridge's return value out of the lambda.
		Thread javaBridge = new Thread(() -> {
			try {
				answer[0] = bridge.exec(secret, service, action, callbackId, finalArgs);
			}
			catch (Exception e) {
				out.accept("  exec threw " + e);
			}
		}, "JavaBridge");
		javaBridge.start();
		// The main looper keeps running while the bridge thread works, so work the call posts to
		// the main thread runs and a call that waits on it can return.
		while (javaBridge.isAlive()) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(5);
		}
		// Results the bridge returns directly are printed first; settle then picks up the queued
		// ones.
		deliver(answer[0]);
		settle();
		return callbackId;
	}

	private void poll() {
		try {
			String messages;
			// Pulls until the bridge has nothing left, since one pull may not hold every queued
			// message.
			while ((messages = bridge.retrieveJsMessages(secret, false)) != null && !messages.isEmpty()) {
				deliver(messages);
			}
		}
		catch (IllegalAccessException e) {
			// The checked exception the bridge declares for a wrong secret becomes unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Decodes the bridge's packed messages: "LEN S|F KEEP STATUS CALLBACKID PAYLOAD"...
	 */
	private void deliver(String packed) {
		// Each message is its length, a space, then the message. E.g. "13 S11 Events1 t": the
		// space is at 2, so the message is "S11 Events1 t", kept, status 1, callback Events1,
		// payload "t", printed as "true".
		int i = 0;
		while (packed != null && i < packed.length()) {
			int space = packed.indexOf(' ', i);
			int len = Integer.parseInt(packed.substring(i, space));
			String message = packed.substring(space + 1, space + 1 + len);
			i = space + 1 + len;
			// Messages starting with 'J' are not callback results and are skipped.
			if (message.charAt(0) == 'J') {
				continue;
			}
			boolean keep = message.charAt(1) == '1';
			int sp1 = message.indexOf(' ');
			int sp2 = message.indexOf(' ', sp1 + 1);
			// Status digits sit between the two flag characters and the first space; the number
			// indexes PluginResult.Status.
			int status = Integer.parseInt(message.substring(2, sp1));
			String callbackId = message.substring(sp1 + 1, sp2);
			String raw = message.substring(sp2 + 1);
			String payload = decode(raw);
			rememberCallId(status, callbacks.get(callbackId), raw);
			String status_ = org.apache.cordova.PluginResult.Status.values()[status].name();
			// Callback ids the host did not issue print as they are.
			out.accept("  <- " + callbacks.getOrDefault(callbackId, callbackId) + " [" + callbackId + "] " + status_
					+ (keep ? " (kept)" : "") + ": " + payload);
		}
	}

	/**
	 * Keeps the call id of the call action's result or of a call event (also in getCache's array).
	 */
	private void rememberCallId(int status, String action, String payload) {
		// Only OK results can carry a call id.
		if (status != org.apache.cordova.PluginResult.Status.OK.ordinal()) {
			return;
		}
		// A string result of Sip.call is the call id itself: raw "s7" gives "7".
		if ("Sip.call".equals(action) && payload.startsWith("s")) {
			callId = payload.substring(1);
			return;
		}
		try {
			Object value = new JSONTokener(payload).nextValue();
			// A single object is wrapped so one loop handles both an event and a getCache array;
			// the last matching event wins.
			JSONArray events = value instanceof JSONArray ? (JSONArray) value : new JSONArray().put(value);
			for (int i = 0; i < events.length(); i++) {
				JSONObject event = events.optJSONObject(i);
				if (event != null && event.has("callId")
						&& event.optString("type").matches("CallStateChangedEvent|IncomingCallEvent")) {
					callId = event.optString("callId");
				}
			}
		}
		catch (JSONException e) {
			// not JSON: no call id in it
		}
	}

	private static String decode(String payload) {
		// An empty payload prints as empty text.
		if (payload.isEmpty()) {
			return "";
		}
		// The first character tells the type: "n42" gives 42, "shi" gives "hi" in quotes, and JSON
		// text passes unchanged.
		switch (payload.charAt(0)) {
			case 't': return "true";
			case 'f': return "false";
			case 'N': return "null";
			case 'n': return payload.substring(1);
			case 's': return JSONObject.quote(payload.substring(1));
			default: return payload;
		}
	}

	// ----- Time -----

	/**
	 * Lets the main thread, background threads and timers run until nothing is left to do now.
	 */
	public void settle() {
		// At most 50 rounds. It returns only when a round sees no change with the looper idle and,
		// after 20 ms of real time for background threads, a second look still sees nothing; after
		// 50 busy rounds it returns anyway.
		for (int round = 0; round < 50; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean changed = observe();
			shadowOf(Looper.getMainLooper()).idle();
			if (!changed && shadowOf(Looper.getMainLooper()).isIdle()) {
				sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				if (!observe() && shadowOf(Looper.getMainLooper()).isIdle()) {
					return;
				}
			}
		}
	}

	/**
	 * Time passes: the clock moves on and real threads and timers get that time too.
	 */
	public void waitFor(long millis) {
		// Runs in 50 ms steps, so the time rounds up: waitFor(120) runs three steps, 150 ms;
		// waitFor(0) only settles.
		long step = 50;
		for (long done = 0; done < millis; done += step) {
			sleep(step);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			observe();
		}
		settle();
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		}
		catch (InterruptedException e) {
			// Restores the interrupt flag that catching InterruptedException cleared.
			Thread.currentThread().interrupt();
		}
	}

	// ----- What the app does outward -----

	private boolean observe() {
		boolean changed = false;
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Linphone");
		// Prints only entries added since the last look.
		for (; logCount < logs.size(); logCount++) {
			out.accept("  linphone: " + logs.get(logCount).msg);
		}
		// Null until start() has obtained the bridge.
		if (bridge != null) {
			poll();
		}
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) {
			changed = true;
			startService(service);
		}
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		for (; broadcastCount < broadcasts.size(); broadcastCount++) {
			out.accept("  broadcast: " + describe(broadcasts.get(broadcastCount)));
		}
		// getNextStartedActivityForResult consumes the request, so a pick is seen once and kept
		// for pick().
		for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
			ShadowActivity.IntentForResult forResult = shadowOf(screen.get()).getNextStartedActivityForResult();
			if (forResult != null && Intent.ACTION_PICK.equals(forResult.intent.getAction())) {
				pendingPick = forResult;
				pickRequester = screen;
			}
		}
		Intent started;
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			changed = true;
			out.accept("  start activity: " + describe(started));
			launch(started);
		}
		// Iterates over a copy because close() removes from screens; the new front is restarted
		// and resumed as when the user returns to it.
		for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
			if (screen.get().isFinishing()) {
				changed = true;
				close(screen);
				if (!screens.isEmpty()) {
					screens.get(screens.size() - 1).restart().resume();
				}
			}
		}
		changed |= observeNotifications();
		changed |= observeDialog();
		return changed;
	}

	private void close(ActivityController<? extends Activity> screen) {
		// Removed first, so front() no longer returns the screen while it is being destroyed.
		screens.remove(screen);
		screen.pause().stop().destroy();
		out.accept("  closed: " + screen.get().getClass().getSimpleName());
	}

	private void startService(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		// Intents that resolve to no service are ignored, and nothing starts while LinphoneService
		// is ready; any resolved intent is built as LinphoneService.
		if (info == null || LinphoneService.isReady()) {
			return;
		}
		out.accept("  start service: " + intent.getComponent().getShortClassName());
		// Kept so stop() can destroy it.
		services.add(Robolectric.buildService(LinphoneService.class, intent).create().startCommand(0, 1).get());
	}

	/**
	 * An intent that resolves to one of the app's activities opens it, as Android would; the main
	 * activity is single-top, so it gets a new intent instead when it is open already.
	 */
	@SuppressWarnings("unchecked")
	private void launch(Intent intent) {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		// Only the app's own activities open; other intents are only printed by observe().
		if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
			return;
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			// The resolved class is written into the intent, so the activity gets an explicit
			// intent.
			intent.setComponent(new ComponentName(app, cls));
			// The same class gets onNewIntent only when it is the front screen and declared
			// single-top.
			for (ActivityController<? extends Activity> screen : screens) {
				if (screen.get().getClass() == cls && screen == screens.get(screens.size() - 1)
						&& info.activityInfo.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
					screen.newIntent(intent);
					return;
				}
			}
			// When the class is the root screen, every screen above it closes and the root gets
			// the intent and resumes.
			if (!screens.isEmpty() && screens.get(0).get().getClass() == cls) {
				while (screens.size() > 1) {
					close(screens.get(screens.size() - 1));
				}
				screens.get(0).newIntent(intent).resume();
				return;
			}
			if (!screens.isEmpty()) {
				// The current front pauses before the new screen goes through setup, which runs
				// create through resume.
				screens.get(screens.size() - 1).pause();
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
			screens.add(controller);
			controller.setup();
		}
		catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean observeNotifications() {
		boolean changed = false;
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Set<Integer> now = new HashSet<>();
		for (StatusBarNotification sbn : manager.getActiveNotifications()) {
			now.add(sbn.getId());
			Notification n = sbn.getNotification();
			String text = n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
			// put returns the previous text, so the same text posted again prints once, and a
			// changed text prints again.
			if (!text.equals(notifications.put(sbn.getId(), text))) {
				changed = true;
				out.accept("  notification " + sbn.getId() + " shown: " + text + " (icon " + resourceName(n.getSmallIcon().getResId()) + ")");
			}
		}
		// Ids missing from the active set are removed from a copy of the keys, as the map changes
		// in the loop.
		for (Integer id : new ArrayList<>(notifications.keySet())) {
			if (!now.contains(id)) {
				changed = true;
				notifications.remove(id);
				out.accept("  notification " + id + " removed");
			}
		}
		return changed;
	}

	private boolean observeDialog() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// A dialog is reported once, when a newer one than the tracked one shows.
		if (latest != null && latest != dialog && latest.isShowing()) {
			dialog = latest;
			out.accept("  dialog shown: " + describe(latest));
			return true;
		}
		// The tracked dialog closing is reported once, then forgotten.
		if (dialog != null && !dialog.isShowing()) {
			out.accept("  dialog closed");
			dialog = null;
			return true;
		}
		return false;
	}

	// ----- The user -----

	public void permissions(boolean grant, String... perms) {
		String[] full = new String[perms.length];
		for (int i = 0; i < perms.length; i++) {
			// Short names get the android.permission prefix: "RECEIVE_SMS" becomes
			// "android.permission.RECEIVE_SMS"; names with a dot stay as they are.
			full[i] = perms[i].contains(".") ? perms[i] : "android.permission." + perms[i];
		}
		// The state is set first, so the results built below from checkSelfPermission already
		// reflect it.
		if (grant) {
			shadowOf(app).grantPermissions(full);
		}
		else {
			shadowOf(app).denyPermissions(full);
		}
		Activity activity = takePendingRequest();
		if (activity != null) {
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			// Each requested permission's result is its current state, so permissions not named
			// here answer with whatever state they had.
			int[] results = new int[request.requestedPermissions.length];
			for (int i = 0; i < results.length; i++) {
				results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
			}
			out.accept("  permissions " + (grant ? "granted" : "denied") + ": " + String.join(", ", request.requestedPermissions));
			// The system's answer, as the permission screen returns it to the activity.
			Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
					.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
			// Dispatched under the key Activity uses for its own permission requests, so the
			// result reaches onRequestPermissionsResult.
			shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
		}
		settle();
	}

	/**
	 * The pending permission request ends unanswered, as when the system interrupts or cancels the
	 * prompt: the activity gets empty permission and result arrays.
	 */
	public void cancelPermissions() {
		Activity activity = takePendingRequest();
		if (activity != null) {
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			out.accept("  permissions cancelled: " + String.join(", ", request.requestedPermissions));
			shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_CANCELED, null);
		}
		settle();
	}

	/**
	 * The front-most screen whose latest permission request is not answered yet; from now on it
	 * counts as answered. Null when there is none.
	 */
	private Activity takePendingRequest() {
		// Looks from the front screen down and considers only each screen's latest request.
		for (int s = screens.size() - 1; s >= 0; s--) {
			Activity activity = screens.get(s).get();
			ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
			if (request != null && answered.add(request)) {
				return activity;
			}
		}
		return null;
	}

	public void show() {
		// Draws a frame first so views that scroll show their final place.
		frame();
		Activity activity = front();
		out.accept("screen: " + activity.getClass().getSimpleName());
		describeViews(activity.getWindow().getDecorView(), "  ");
		if (dialog != null && dialog.isShowing()) {
			out.accept("  dialog: " + describe(dialog));
		}
	}

	/**
	 * The display draws a frame of the front screen, as it does between the user's steps: views
	 * finish their scrolling (computeScroll runs while drawing).
	 */
	private void frame() {
		View root = front().getWindow().getDecorView();
		// A screen not yet laid out has no size to draw, so nothing happens; the bitmap is thrown
		// away.
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
			settle();
		}
	}

	public void screen(File file) throws Exception {
		// An open dialog is saved instead of the screen below it; an unmeasured root falls back to
		// 480 by 800.
		View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480;
		int height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream stream = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		out.accept("screen saved: " + file);
	}

	public void back() {
		// An open dialog takes the back press before the screen does.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		else {
			front().onBackPressed();
		}
		settle();
	}

	/**
	 * Taps the visible view (or dialog button) with that text or id name; a list row is tapped as
	 * its list would be.
	 */
	public void click(String target) {
		// Drawing first brings view positions up to date, since find() skips views with no visible
		// rect.
		frame();
		View view = null;
		// An open dialog is searched first, then the front screen.
		if (dialog != null && dialog.isShowing()) {
			view = find(dialog.getWindow().getDecorView(), target);
		}
		if (view == null) {
			view = find(front().getWindow().getDecorView(), target);
		}
		if (view == null) {
			out.accept("  nothing to click: " + target);
			return;
		}
		View child = view;
		// Walks up to the ancestor directly inside a list, if there is one, so tapping text in a
		// row clicks the row through its list with the row's position and id; outside lists the
		// matched view itself is clicked.
		while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView)) {
			child = (View) child.getParent();
		}
		if (child.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) child.getParent();
			int position = list.getPositionForView(child);
			list.performItemClick(child, position, list.getItemIdAtPosition(position));
		}
		else {
			view.performClick();
		}
		settle();
	}

	public void type(String text) {
		SearchView search = findView(front().getWindow().getDecorView(), SearchView.class);
		if (search == null) {
			out.accept("  no search field");
			return;
		}
		// Not submitted, so only the query text changes.
		search.setQuery(text, false);
		settle();
	}

	public void key(String name) {
		// Digits are taken as the key code; other names get the KEYCODE_ prefix unless they have
		// it, e.g. "BACK" becomes "KEYCODE_BACK".
		int code = name.matches("\\d+") ? Integer.parseInt(name)
				: KeyEvent.keyCodeFromString(name.startsWith("KEYCODE_") ? name : "KEYCODE_" + name);
		Activity activity = front();
		// Only the down event decides whether the key counts as consumed.
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		out.accept("  key " + KeyEvent.keyCodeToString(code) + (handled ? " consumed" : " not consumed"));
		settle();
	}

	public void tapNotification(int id) throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (StatusBarNotification sbn : manager.getActiveNotifications()) {
			if (sbn.getId() == id) {
				// Sends the notification's content intent as a tap would; settle then lets
				// observe() open what it starts.
				sbn.getNotification().contentIntent.send();
				settle();
				return;
			}
		}
		out.accept("  no notification " + id);
	}

	/**
	 * The app is opened with an intent of that action, as another app or the system would.
	 */
	public void intent(String action) {
		// An explicit intent to the launcher activity with the given action; NEW_TASK is needed
		// because it starts from the application context.
		Intent intent = new Intent(action).setPackage(app.getPackageName())
				.setComponent(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
		settle();
	}

	// ----- The phone -----

	public long contact(JSONObject json) {
		List<String[]> phones = new ArrayList<>();
		JSONArray array = json.optJSONArray("phones");
		// A missing phones array adds a contact with no phones; a phone without a type gets 2.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject phone = array.optJSONObject(i);
			phones.add(new String[] {phone.optString("number"), String.valueOf(phone.optInt("type", 2))});
		}
		long id = contacts.addContact(json.optString("first", ""), json.optString("last", ""), phones, json.optBoolean("photo"));
		out.accept("  contact " + id + ": " + json);
		return id;
	}

	/**
	 * The contact picker answers the pending pick: the contact's first phone row, or cancel.
	 */
	public void pick(String answer) {
		if (pendingPick == null) {
			out.accept("  no picker open");
			return;
		}
		ShadowActivity.IntentForResult request = pendingPick;
		// Cleared before answering, so the same request cannot be answered twice.
		pendingPick = null;
		if ("cancel".equals(answer)) {
			shadowOf(pickRequester.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		}
		else {
			// The answer is a contact id; the result carries the URI of that contact's first phone
			// data row.
			android.database.Cursor c = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {ContactsContract.Data._ID}, ContactsContract.Data.CONTACT_ID + " = ?", new String[] {answer}, null);
			c.moveToFirst();
			android.net.Uri row = android.content.ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, c.getLong(0));
			c.close();
			shadowOf(pickRequester.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(row));
		}
		settle();
	}

	/**
	 * An SMS arrives: an SMS-DELIVER PDU (UCS-2 text) in the radio's broadcast.
	 */
	public void sms(String from, String text) {
		byte[] pdu = SmsPdu.deliver(from, text);
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The extras a received SMS broadcast carries: the PDU array and its format.
		intent.putExtra("pdus", new Object[] {pdu});
		intent.putExtra("format", "3gpp");
		app.sendBroadcast(intent);
		settle();
	}

	public void favoritesDb(String... ids) {
		SQLiteDatabase db = app.openOrCreateDatabase(FavoritesDbHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
		// Written directly, before the app opens the database, with the ids bound as parameters.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + FavoritesDbHelper.TABLE_FAVORITES + " (" + FavoritesDbHelper.COLUMN_CONTACT_ID + " TEXT)");
		for (String id : ids) {
			db.execSQL("INSERT INTO " + FavoritesDbHelper.TABLE_FAVORITES + " VALUES (?)", new Object[] {id});
		}
		// With version 1 an SQLiteOpenHelper opening it finds an existing database rather than
		// version 0, which would make it run onCreate.
		db.setVersion(1);
		db.close();
	}

	// ----- The network -----

	public void incomingCall(String from, String header) {
		LinphoneManager.getLc().receiveCall(from, header);
		// Settling lets the app react to the call and prints what it did.
		settle();
	}

	public void incomingMessage(String from, String text, String header) {
		LinphoneManager.getLc().receiveMessage(from, text, header);
		settle();
	}

	public void remote(String what) {
		// Any value other than "answer" hangs up.
		if ("answer".equals(what)) {
			LinphoneManager.getLc().remoteAnswer();
		}
		else {
			LinphoneManager.getLc().remoteHangup();
		}
		settle();
	}

	// ----- Views -----

	private String resourceName(int id) {
		try {
			return app.getResources().getResourceEntryName(id);
		}
		catch (Exception e) {
			// Ids without a resource entry print as their number.
			return String.valueOf(id);
		}
	}

	private static <T> T findView(View view, Class<T> type) {
		// The root itself is checked before its children; the first match in depth-first order
		// wins.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = findView(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private View find(View view, String target) {
		// Hidden or off-screen views are skipped together with all their children.
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return null;
		}
		// Matches by id name, for ids above 0x00FFFFFF only, or by exact text; the view itself is
		// returned before its children are searched.
		if (view.getId() > 0x00FFFFFF && target.equals(resourceName(view.getId()))
				|| view instanceof TextView && target.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), target);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void describeViews(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		String id = view.getId() != View.NO_ID && view.getId() > 0x7f000000 ? resourceName(view.getId()) : null;
		if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() > 0) {
			TextView text = (TextView) view;
			// The colour is printed as six hex digits without alpha, e.g. 0xFF336699 gives
			// "#336699", and only for views with a named id.
			String color = String.format("#%06X", 0xFFFFFF & text.getCurrentTextColor());
			out.accept(indent + (id != null ? id + ": " : "") + "\"" + text.getText() + "\"" + (id != null ? " " + color : ""));
		}
		else if (view instanceof WebView) {
			out.accept(indent + "web page: " + shadowOf((WebView) view).getLastLoadedUrl());
		}
		else if (id != null && !(view instanceof ViewGroup)) {
			out.accept(indent + "[" + id + (view instanceof android.widget.ImageView ? " " + drawableOf((android.widget.ImageView) view) : "") + "]");
		}
		// Children keep the same indent, so the listing is flat.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describeViews(group.getChildAt(i), indent);
			}
		}
	}

	private String drawableOf(android.widget.ImageView view) {
		if (view.getDrawable() == null) {
			return "no image";
		}
		// The resource the drawable was created from; a drawable made any other way prints as
		// "image".
		int res = shadowOf(view.getDrawable()).getCreatedFromResId();
		return res > 0 ? resourceName(res) : "image";
	}

	private String describe(Dialog d) {
		StringBuilder sb = new StringBuilder();
		List<String> texts = new ArrayList<>();
		collectTexts(d.getWindow().getDecorView(), texts);
		// Visible texts are joined with " | ", then the positive and negative button labels follow
		// in brackets.
		sb.append(String.join(" | ", texts));
		if (d instanceof android.app.AlertDialog) {
			for (int which : new int[] {android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE}) {
				Button button = ((android.app.AlertDialog) d).getButton(which);
				if (button != null && button.getVisibility() == View.VISIBLE) {
					sb.append(" [").append(button.getText()).append("]");
				}
			}
		}
		return sb.toString();
	}

	private static void collectTexts(View view, List<String> texts) {
		// Unlike find(), only visibility is checked, not whether the view is on screen.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && !(view instanceof Button) && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static String describe(Intent intent) {
		StringBuilder sb = new StringBuilder();
		if (intent.getAction() != null) {
			sb.append(intent.getAction());
		}
		if (intent.getComponent() != null) {
			sb.append(" -> ").append(intent.getComponent().getShortClassName());
		}
		if (intent.getData() != null) {
			sb.append(" ").append(intent.getData());
		}
		if (intent.getType() != null) {
			sb.append(" type=").append(intent.getType());
		}
		Bundle extras = intent.getExtras();
		if (extras != null && !extras.isEmpty()) {
			List<String> parts = new ArrayList<>();
			// Keys are sorted so the line is stable; a String[] joins with commas and other arrays
			// print their count, e.g. action VIEW, data sms:123 and extra sms_body=Hi give
			// "android.intent.action.VIEW sms:123 {sms_body=Hi}".
			for (String key : new java.util.TreeSet<>(extras.keySet())) {
				Object value = extras.get(key);
				parts.add(key + "=" + (value instanceof String[] ? String.join(",", (String[]) value)
						: value instanceof Object[] ? ((Object[]) value).length + " item(s)" : value));
			}
			sb.append(" {").append(String.join(", ", parts)).append("}");
		}
		// Trimmed because a missing action leaves a leading space.
		return sb.toString().trim();
	}
}
