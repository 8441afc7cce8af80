/*
 * Shared string constants: the shared-preference key where ErrorReporter stores custom data and
 * RedmineSender reads it, plus the JSON field names, HTTP headers and path used to post a Redmine
 * issue.
 */
package de.velneza.cordova.plugins.errorreporter;

public class Constants {
	  /**
	   * Written by ErrorReporter.saveCustomData and read by RedmineSender; changing it leaves
	   * earlier stored data unread.
	   */
	  public static final String CUSTOM_DATA_SHARED_PREF_KEY = "de.velneza.cordova.plugins.errorreporter.ErrorReporter.CUSTOM_DATA";
	  /**
	   * Default for a missing preference; RedmineSender compares against it to skip JSON parsing.
	   */
	  public static final String NO_CUSTOM_DATA = "No custom data set.";
	  /**
	   * RedmineSender removes this prefix from ACRA's custom data text to get the issue title.
	   */
	  public static final String TITLE_CUSTOM_DATA_PREFIX = "title = ";
	  public static final String LINEBREAK = "\n";
	  
	  public static final String ISSUE = "issue";
	  public static final String SUBJECT_KEY = "subject";
	  public static final String CATEGORY_ID_KEY = "category_id";
	  public static final String PROJECT_ID_KEY = "project_id";
	  public static final String DESCRIPTION = "description";
	  public static final String REDMINE_API_KEY_KEY = "X-Redmine-API-Key";
	  public static final String ACCEPT = "Accept";
	  public static final String CONTENT_TYPE = "Content-type";
	  public static final String APPLICATION_JSON = "application/json";
	  public static final String ISSUES_PATH = "/issues.json";
	  
	  public static final String TITLE_KEY = "title";
	  public static final String CUSTOM_DATA_KEY = "customData";
	  public static final String STACK_TRACE_KEY = "stackTrace";
}
