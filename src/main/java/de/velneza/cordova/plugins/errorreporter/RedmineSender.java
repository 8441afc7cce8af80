/*
 * ACRA report sender that turns each crash report into a new Redmine issue. send builds the issue
 * JSON from the report fields and from the custom data that ErrorReporter stored in shared
 * preferences. It then posts the issue, with the API key, to the Redmine URL from string
 * resources. Custom data is rendered as Redmine textile table rows, recursing into nested objects
 * and arrays. The preferences are fetched on first use and one HTTP client serves all reports.
 */
package de.velneza.cordova.plugins.errorreporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedmineSender implements ReportSender {

	private SharedPreferences sharedPreferences;
	
	/**
	 * Reused across reports; sendReport's finally block releases its connection after each post.
	 */
	private final DefaultHttpClient httpclient = new DefaultHttpClient();
	private final Context context;
	
	public RedmineSender(Context ctx) {
		context = ctx;
	}

	@Override
	public void send(CrashReportData errorContent) throws ReportSenderException {
		if (this.sharedPreferences == null) {
			this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	    }
		try {
			final String reportString = createErrorReportString(errorContent);
			final StringEntity entity = new StringEntity(reportString, "UTF-8");
			entity.setContentType(Constants.APPLICATION_JSON);
			//post new issue to redmine
			sendReport(entity);
		} catch (UnsupportedEncodingException e) {
			
		}
	}
	
	private String createErrorReportString(CrashReportData errorContent) {
		String json = "error";
		try {
			final JSONObject jsonError = new JSONObject();
			// Subject prefix; for example version name 1.2 and code 12 give "1.2 (12)".
			final String version = errorContent.get(ReportField.APP_VERSION_NAME) + " (" + errorContent.get(ReportField.APP_VERSION_CODE) + ")";
			final String customData = errorContent.getProperty(ReportField.CUSTOM_DATA);
			// The default title is the stack trace's first line, up to the first newline.
			String title = errorContent.get(ReportField.STACK_TRACE).subSequence(0, errorContent.get(ReportField.STACK_TRACE).indexOf(Constants.LINEBREAK))
					.toString();
			// A title set through ErrorReporter overrides it: every "title = " is removed from the
			// custom data text, so "title = Foo" becomes "Foo".
			if (customData.contains(Constants.TITLE_CUSTOM_DATA_PREFIX)) {
				title = customData.replace(Constants.TITLE_CUSTOM_DATA_PREFIX, "");
			}
			
			final JSONObject issue = new JSONObject();
			// Project and category IDs come from string resources, so each app build sets its own
			// Redmine target.
			issue.put(Constants.PROJECT_ID_KEY, getString(R.string.REDMINE_PROJECT_ID));
			issue.put(Constants.SUBJECT_KEY, "[" + version + "] " + title);
			issue.put(Constants.CATEGORY_ID_KEY, getString(R.string.REDMINE_CATEGORY_ID));
			// Redmine textile markup: h1. headings, * list items, table rows for custom data and a
			// pre block for the stack trace.
			final StringBuilder description = new StringBuilder();
			description.append("h1. App Info").append(Constants.LINEBREAK).append(Constants.LINEBREAK);
			description.append("* Version: ").append(version).append(Constants.LINEBREAK).append(Constants.LINEBREAK);
			description.append(Constants.LINEBREAK);
			description.append("h1. Device Info").append(Constants.LINEBREAK).append(Constants.LINEBREAK);
			description.append("* Brand: ").append(errorContent.getProperty(ReportField.BRAND)).append(Constants.LINEBREAK).append(Constants.LINEBREAK);
			description.append("* Phone model: ").append(errorContent.getProperty(ReportField.PHONE_MODEL)).append(Constants.LINEBREAK).append(Constants.LINEBREAK);
			description.append(Constants.LINEBREAK);
			// Reads the custom data last saved by ErrorReporter; when none is stored the
			// no-custom-data text is used as is.
			final String jsonString = this.sharedPreferences.getString(Constants.CUSTOM_DATA_SHARED_PREF_KEY, Constants.NO_CUSTOM_DATA);
			final String customDataString = parseCustomData(jsonString);
			description.append("h1. Custom Data").append(Constants.LINEBREAK).append(Constants.LINEBREAK);
			description.append(customDataString).append(Constants.LINEBREAK).append(Constants.LINEBREAK);
			description.append(Constants.LINEBREAK);
			description.append("h1. Stack Trace").append(Constants.LINEBREAK).append(Constants.LINEBREAK);
			description.append("<pre>").append(errorContent.get(ReportField.STACK_TRACE)).append("</pre>").append(Constants.LINEBREAK).append(Constants.LINEBREAK);
			issue.put(Constants.DESCRIPTION, description.toString());
			jsonError.put(Constants.ISSUE, issue);
			json = jsonError.toString();
		} catch (JSONException e) {
			
		}
		return json;
	}

	private void sendReport(StringEntity entity) throws ReportSenderException {
		// The issues path is appended to the URL resource, so a base ending in /redmine gives
		// /redmine/issues.json.
		final HttpPost httppost = new HttpPost(getString(R.string.REDMINE_URL) + Constants.ISSUES_PATH);
		httppost.addHeader(Constants.REDMINE_API_KEY_KEY, getString(R.string.REDMINE_API_KEY));
		httppost.setEntity(entity);
		
		httppost.setHeader(Constants.ACCEPT, Constants.APPLICATION_JSON);
	    httppost.setHeader(Constants.CONTENT_TYPE, Constants.APPLICATION_JSON);
		
		HttpResponse response = null;
		try {
			// Network and protocol failures and an error status throw ReportSenderException, so
			// ACRA keeps the report and sends it again later.
			response = httpclient.execute(httppost);
			BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
			String line = "";
			StringBuffer b = new StringBuffer();
            while ((line = rd.readLine()) != null) {
               b.append(line + "\r\n");
            }
			if (response.getStatusLine().getStatusCode() >= 300) {
				throw new ReportSenderException("Redmine answered " + response.getStatusLine());
			}
		} catch (ClientProtocolException e) {
			throw new ReportSenderException("Sending the report failed", e);
		} catch (IOException e) {
			throw new ReportSenderException("Sending the report failed", e);
		} finally {
			// Closes the response stream, which frees the client's connection for the next report.
			if (response != null) {
				EntityUtils.consumeQuietly(response.getEntity());
			}
		}
	}

	private String getString(int resourceID) {
		return context.getResources().getString(resourceID);
	}
	
	/**
	 * Returns the placeholder unchanged when nothing was stored, the rendered rows when the text
	 * parses as an object, and an empty string when it does not.
	 */
	private String parseCustomData(String jsonString) {
		String string = jsonString;
		if (!jsonString.equals(Constants.NO_CUSTOM_DATA)) {
			try {
				final JSONObject jsonObject = new JSONObject(jsonString);
				string = parseCustomData(jsonObject);
			} catch (JSONException e) {
				string = "";
			}
		}
		return string;
	}
	
	/**
	 * Each plain key becomes "| key | value |"; a nested object or array first adds two line
	 * breaks and a "| key |" heading row, then its contents. For example {"user":{"id":5},"x":1}
	 * gives two line breaks, "| user |", "| id | 5 |" and "| x | 1 |", in the order keys()
	 * returns.
	 */
	private String parseCustomData(JSONObject jsonObject) {
		StringBuilder customDataString = new StringBuilder();
		@SuppressWarnings("unchecked")
		Iterator<String> iter = jsonObject.keys();
		try {
			while (iter.hasNext()) {
				String key = iter.next();
				if (jsonObject.get(key) instanceof JSONObject) {
					customDataString.append(Constants.LINEBREAK);
					customDataString.append(Constants.LINEBREAK);
					customDataString.append("| " + key + " |\n");
					customDataString.append(parseCustomData(jsonObject.getJSONObject(key)));
				} else if (jsonObject.get(key) instanceof JSONArray) {
					customDataString.append(Constants.LINEBREAK);
					customDataString.append(Constants.LINEBREAK);
					customDataString.append("| " + key + " |\n");
					JSONArray array = (JSONArray) jsonObject.get(key);
					// Only object elements are rendered; strings, numbers and nested arrays inside
					// an array are skipped.
					for (int i = 0; i < array.length(); i++) {
						if (array.get(i) instanceof JSONObject) {
							customDataString.append(parseCustomData((JSONObject) array.get(i)));
						}
					}
				} else {
					customDataString.append("| " + key + " | " + jsonObject.getString(key) + " |\n");
				}
			}
		} catch (JSONException e) {
			// A failure anywhere drops the whole rendering, including the rows already built.
			return "";
		}
		return customDataString.toString();
	}
}
