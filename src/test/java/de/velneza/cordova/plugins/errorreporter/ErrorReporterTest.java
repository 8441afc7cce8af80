/*
 * Starts a small HTTP server before each test. It records every request's method and path, API key
 * header and body in a queue, and answers with 201 and an issue id. The tests then check the
 * issues that RedmineSender posts: a page report through the plugin, a report the plugin rejects,
 * direct sends of hand-made crash data, and a send to a stopped server. A last test checks how
 * PhonegapErrorUtil answers callbacks and sets ACRA's title.
 */
package de.velneza.cordova.plugins.errorreporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSenderException;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import scenario.AppTest;

/**
 * Page errors go through ACRA to RedmineSender, which posts them as Redmine issues. The test
 * plays Redmine on the configured address (REDMINE_URL) and reads each POST it gets.
 */
public class ErrorReporterTest extends AppTest {

	/**
	 * Value expected in the API key header of every matched POST.
	 */
	private static final String API_KEY = "0123456789abcdef0123456789abcdef01234567";
	/**
	 * Filled on the server's threads and drained by issue(), so it must be thread-safe. Being a
	 * blocking queue also lets issue() wait for posts sent asynchronously.
	 */
	private final BlockingQueue<String[]> posts = new LinkedBlockingQueue<>();
	private HttpServer redmine;

	@Before
	public void startRedmine() throws Exception {
		// Binds a fixed loopback port. If another process holds that port, create fails and so
		// does every test.
		redmine = HttpServer.create(new InetSocketAddress("127.0.0.1", 3000), 0);
		redmine.createContext("/", exchange -> {
			posts.add(new String[] {exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(),
					exchange.getRequestHeaders().getFirst("X-Redmine-API-Key"),
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
			// Answers every request with 201 and the same small issue body, whatever was posted.
			byte[] answer = "{\"issue\":{\"id\":1}}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(201, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		redmine.start();
	}

	@After
	public void stopRedmine() {
		// Stops with no delay, so the port is free for the next test's server.
		redmine.stop(0);
	}

	/**
	 * The issue of the first POST whose subject holds the text.
	 */
	private JSONObject issue(String subject) throws Exception {
		// Waits up to ten seconds for each post and skips posts with other subjects, such as
		// reports queued by earlier steps. A ten-second wait with nothing arriving ends the loop
		// and fails.
		for (String[] post; (post = posts.poll(10, TimeUnit.SECONDS)) != null;) {
			JSONObject issue = new JSONObject(post[2]).getJSONObject("issue");
			if (issue.getString("subject").contains(subject)) {
				// Method, path and key are checked only on the matching post.
				assertEquals("POST /issues.json", post[0]);
				assertEquals(API_KEY, post[1]);
				return issue;
			}
		}
		throw new AssertionError("no issue " + subject);
	}

	@Test
	public void pageReportBecomesARedmineIssue() throws Exception {
		host.exec("ErrorReporter", "isErrorReportingEnabled", "[]");
		host.exec("ErrorReporter", "setCustomData", "[{\"user\":\"ann\",\"count\":2}]");
		host.exec("ErrorReporter", "report", "[{\"title\":\"Upload failed\",\"stackTrace\":\"TypeError: x\\n at up (a.js:1)\"}]");
		// Callback ids count up per plugin: ErrorReporter1 is isErrorReportingEnabled answering
		// true, and ErrorReporter3 is report.
		assertPrinted("ErrorReporter1\\] OK: true");
		assertPrinted("ErrorReporter3\\] OK");
		JSONObject issue = issue("Upload failed");
		// The subject starts with the version name and code in brackets.
		assertTrue(issue.getString("subject").startsWith("[1.0.0 (1)] Upload failed"));
		assertEquals("1", issue.getString("project_id"));
		assertEquals("1", issue.getString("category_id"));
		String description = issue.getString("description");
		assertTrue(description, description.startsWith("h1. App Info\n\n* Version: 1.0.0 (1)\n"));
		// Custom data becomes a table with one row per key, in the order given.
		assertTrue(description, description.contains("h1. Custom Data\n\n| user | ann |\n| count | 2 |\n"));
		// The page's stack trace is wrapped in a GWTException, and Java frames follow the page's
		// own lines.
		assertTrue(description, description.contains("<pre>" + GWTException.class.getName() + ": TypeError: x\n at up (a.js:1)\n\tat "));
	}

	@Test
	public void reportWithoutStackTraceAnswersItsCodeAndIsReportedItself() throws Exception {
		host.exec("ErrorReporter", "report", "[{\"title\":\"No trace\"}]");
		// The escaped quotes match the action name inside a JSON string embedded in the error
		// message.
		assertPrinted("ErrorReporter1\\] ERROR: .*REPORTMANAGER_ERR_003.*\"action\\\\\":\\\\\"report");
		// The rejected report is itself sent as an issue, titled by the parsing failure and
		// carrying the PluginException's trace.
		assertTrue(issue("Parsing failed").getString("description").contains("<pre>" + PluginException.class.getName()));
	}

	@Test
	public void senderTitlesByFirstStackLineAndTabulatesCustomData() throws Exception {
		// A nested object gets a heading row and then its own rows. In arrays only object elements
		// become rows, so the string element is skipped.
		PreferenceManager.getDefaultSharedPreferences(host.app()).edit().putString(Constants.CUSTOM_DATA_SHARED_PREF_KEY,
				"{\"a\":1,\"o\":{\"k\":\"v\"},\"arr\":[{\"id\":7},\"skipped\"]}").commit();
		CrashReportData data = new CrashReportData();
		data.put(ReportField.APP_VERSION_NAME, "2.1");
		data.put(ReportField.APP_VERSION_CODE, "21");
		data.put(ReportField.CUSTOM_DATA, "");
		// With no title in CUSTOM_DATA, the subject is the first line of the stack trace.
		data.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: boom\n\tat x.y(Z.java:1)\n");
		RedmineSender sender = new RedmineSender(host.app());
		sender.send(data);
		JSONObject issue = issue("boom");
		assertEquals("[2.1 (21)] java.lang.IllegalStateException: boom", issue.getString("subject"));
		assertTrue(issue.getString("description").contains("h1. Custom Data\n\n| a | 1 |\n\n\n| o |\n| k | v |\n\n\n| arr |\n| id | 7 |\n\n\n"));

		// Broken JSON in the stored custom data leaves the table empty instead of failing the
		// send. A title line in CUSTOM_DATA becomes the subject and keeps its trailing newline.
		PreferenceManager.getDefaultSharedPreferences(host.app()).edit().putString(Constants.CUSTOM_DATA_SHARED_PREF_KEY, "{broken").commit();
		data.put(ReportField.CUSTOM_DATA, "title = Chosen\n");
		sender.send(data);
		issue = issue("Chosen");
		assertEquals("[2.1 (21)] Chosen\n", issue.getString("subject"));
		assertTrue(issue.getString("description").contains("h1. Custom Data\n\n\n\n\nh1. Stack Trace"));
	}

	@Test
	public void anUnreachableServerFailsTheSendSoACRAKeepsTheReport() {
		// Stopping the server first makes the POST fail to connect.
		redmine.stop(0);
		CrashReportData data = new CrashReportData();
		data.put(ReportField.APP_VERSION_NAME, "2.1");
		data.put(ReportField.APP_VERSION_CODE, "21");
		data.put(ReportField.CUSTOM_DATA, "");
		data.put(ReportField.STACK_TRACE, "java.lang.IllegalStateException: offline\n\tat x.y(Z.java:1)\n");
		try {
			new RedmineSender(host.app()).send(data);
			fail("the send to an unreachable Redmine returned as if delivered");
		}
		catch (ReportSenderException e) {
			// ACRA keeps a report whose sender throws this, and sends it again later.
		}
	}

	@Test
	public void errorUtilAnswersPluginExceptionsAndReportsAsAsked() {
		List<String> answers = new ArrayList<>();
		// Collects each result's message instead of sending it on, so the callback needs no web
		// view.
		CallbackContext callback = new CallbackContext("cb", null) {
			@Override
			public void sendPluginResult(PluginResult result) {
				answers.add(result.getMessage());
			}
		};
		// throwError answers the callback with the code and the action, returns false and sets no
		// ACRA title.
		assertFalse(PhonegapErrorUtil.throwError(callback, "report", new PluginException(PhonegapErrorCode.REPORTMANAGER_ERR_PARSING_FAILED)));
		assertTrue(answers.get(0).contains("REPORTMANAGER_ERR_003") && answers.get(0).contains("report"));
		assertNull(ACRA.getErrorReporter().getCustomData("title"));

		PhonegapErrorUtil.throwAndReportError(callback, "x", new PluginException("Upload", PhonegapErrorCode.REPORTMANAGER_ERR_PARSING_FAILED));
		// The title joins the exception's text and the code's message with a colon.
		assertEquals("Upload:Parsing failed", ACRA.getErrorReporter().getCustomData("title"));
		// A PluginException without a code answers the internal error code and gives the report
		// the title Internal Error.
		PhonegapErrorUtil.throwAndReportError(callback, "x", new PluginException((PhonegapErrorCode) null));
		assertTrue(answers.get(2).contains("INTERAL_ERROR"));
		assertEquals("Internal Error", ACRA.getErrorReporter().getCustomData("title"));

		// A plain exception is reported with its message as the title, but the callback gets no
		// answer, so the list stays at three.
		PhonegapErrorUtil.throwAndReportError(callback, "x", new IllegalStateException("boom"));
		assertEquals(3, answers.size());
		assertEquals("boom", ACRA.getErrorReporter().getCustomData("title"));
	}
}
