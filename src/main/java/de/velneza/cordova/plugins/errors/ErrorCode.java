/*
 * Catalog of error codes shared by several Cordova plugins: each constant pairs a string code,
 * prefixed by plugin, with a readable description. A caller picks a constant and calls
 * toJsonString with the name of the failed action, which yields the JSON text returned to the
 * JavaScript side. The JSON carries the code string rather than the constant name or ordinal, so
 * renaming or reordering constants leaves the output unchanged, while editing a code string
 * changes it.
 */
package de.velneza.cordova.plugins.errors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codes are numbered within their plugin prefix. Nothing in the enum checks that codes are unique,
 * so a new constant needs a code string no other constant uses.
 */
public enum ErrorCode {

    /*******************************
     * Phonebook Plugin Error Codes *
     *******************************/
    PHONEBOOK2_ERR_UNKNOWN_ACTION("PHONEBOOK2_ERR_001", "Unknown Action"),
    PHONEBOOK2_ERR_CONTACT_ID_MISSING("PHONEBOOK2_ERR_002", "Options object has no key 'contactId' or value(string) is missing."),
    PHONEBOOK2_ERR_PHONENUMBER_MISSING("PHONEBOOK2_ERR_003", "Options object has no key 'number' or value(phonenumber2) is missing."),
    PHONEBOOK2_ERR_CONTACT_DOES_NOT_EXISTS("PHONEBOOK2_ERR_004", "Contact for the given id does not exsist."),
    PHONEBOOK2_ERR_CONSTRUCTING_JSON_CONTACT("PHONEBOOK2_ERR_005", "The contact could not be converted to it's JSON representation"),
    PHONEBOOK2_ERR_PERMISSION_DENIED("PHONEBOOK2_ERR_006", "The user denied the permission to access the addressbook"),
    PHONEBOOK2_ERR_PHONENUMBER_ARRAY_IS_MISSING("PHONEBOOK2_ERR_007", "Options object has no key 'numbers' or value(array<phonenumber2>) is missing."),
    PHONEBOOK2_ERR_CONTACTS_OPTIONS_MISSING("PHONEBOOK2_ERR_008", "Options object is missing or invalid"),

    /*************+*********************
     * Dialogs Plugin Error Codes      *
     ***********************************/
    DIALOGS_PLUGIN_ERR_UNKNOWN_ACTION("DIALOGS_PLUGIN_ERR_001", "Unknown Action"),
    DIALOGS_PLUGIN_ERR_MISSING_OPTIONS("DIALOGS_PLUGIN_ERR_002", "Missing first parameter options."),
    DIALOGS_PLUGIN_ERR_MISSING_OK_BUTTON_TEXT("DIALOGS_PLUGIN_ERR_003", "Options is missing the required field 'okButtonText'"),
    DIALOGS_PLUGIN_ERR_MISSING_CANCEL_BUTTON_TEXT("DIALOGS_PLUGIN_ERR_004", "Options is missing the required field 'cancelButtonText'"),
    DIALOGS_PLUGIN_ERR_MISSING_TITLE_TEXT("DIALOGS_PLUGIN_ERR_005", "Options is missing the required field 'titleText'"),
    DIALOGS_PLUGIN_ERR_MISSING_MESSAGE_TEXT("DIALOGS_PLUGIN_ERR_006", "Options is missing the required field 'messageText'"),
    DIALOGS_PLUGIN_ERR_MISSING_CANCELABLE("DIALOGS_PLUGIN_ERR_007", "Options is missing the required field 'cancelable'"),


    /*************+*********************
     * Contacts List Plugin Error Codes *
     ***********************************/
    CONTACT_LIST_ERR_UNKNOWN_ACTION("CONTACT_LIST_ERR_001", "Unknown Action"),
    CONTACT_LIST_ERR_MISSING_PARAMETER_VISIBLE("CONTACT_LIST_ERR_002", "Missing Param 'visible'"),
    CONTACT_LIST_ERR_MISSING_PARAMETER_CANCEL_BUTTON_TEXT("CONTACT_LIST_ERR_003", "Missing Param 'cancel_button_text'"),
    CONTACT_LIST_ERR_PERMISSION_DENIED("CONTACT_LIST_ERR_004", "Permission denied to access contacts"),

    /***************************
     * Phone Dialer Error Codes *
     ***************************/
    PHONE_DIALER_ERR_UNKNOWN_ACTION("PHONE_DIALER_ERR_001", "Unknown Action'"),
    PHONE_DIALER_ERR_INVALID_JSON("PHONE_DIALER_ERR_002", "Invalid JSON'"),
    PHONE_DIALER_ERR_PERMISSION_DENIED("PHONE_DIALER_ERR_003", "Permission denied"),
    /**************************
     * Locale Plugin Error Codes *
     **************************/
    LOCALE_PLUGIN_ERR_INVALID_JSON("LOCALE_PLUGIN_ERR_001", "Invalid JSON'"),

    /*********************************
     * Send SMS Plugin Error Codes *
     ********************************/
    SENDSMS_PLUGIN_ERR_UNKNOWN_ACTION("SENDSMS_PLUGIN_ERR_001", "Unknown Action"),
    SENDSMS_PLUGIN_ERR_JSON_PARSE_FAILED("SENDSMS_PLUGIN_ERR_002", "Parsing JSON failed"),
    SENDSMS_PLUGIN_ERR_MISSING_NUMBER("SENDSMS_PLUGIN_ERR_003", "Missing parameter 'number'"),
    SENDSMS_PLUGIN_ERR_MISSING_SMS_BODY("SENDSMS_PLUGIN_ERR_004", "Missing parameter 'smsBody'"),

    /*************************
     * Out Call Plugin Errors *
     *************************/
    OUTCALL_PLUGIN_ERR_UNKNOWN_ACTION("OUTCALL_PLUGIN_ERR_001", "Unknown Action"),
    OUTCALL_PLUGIN_ERR_MISSING_ARGUMENTS("OUTCALL_PLUGIN_ERR_002", "Arguments are missing."),
    OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_NUMBER("OUTCALL_PLUGIN_ERR_003", "Argument 'number' missing."),
    OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_CONTACT_ID("OUTCALL_PLUGIN_ERR_004", "Argument 'contactId' missing."),
    OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_CURRENT_BALANCE("OUTCALL_PLUGIN_ERR_005", "Argument 'currentBalance' missing."),
    /**
     * Declaration order here differs from the numeric order of the codes; only the code string
     * reaches the JSON output, so the order has no effect.
     */
    OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_IS_CRITICAL_BALANCE("OUTCALL_PLUGIN_ERR_007", "Argument 'isCriticalBalance' missing."),
    OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_MY_PHONE_NUMBER("OUTCALL_PLUGIN_ERR_006", "Argument 'myPhoneNumber' missing."),


    /*************************
     * Phone Info Plugin Errors *
     *************************/
    PHONE_INFO_ERR_PERMISSION_DENIED("PHONE_INFO_ERR_001", "Permission denied to access phone info");


    /**
     * Identifier written as the 'code' field of the error JSON.
     */
    private final String code;

    /**
     * Fixed English text written as the 'description' field; nothing here translates it.
     */
    private final String description;

    private ErrorCode(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Puts code, description and the given action into a new JSONObject and returns its text. For
     * example, PHONE_DIALER_ERR_PERMISSION_DENIED with action "call" gives an object with code
     * PHONE_DIALER_ERR_003, description Permission denied and action call.
     */
    public String toJsonString(String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", this.getCode());
            jsonObject.put("description", this.getDescription());
            jsonObject.put("action", action);
            return jsonObject.toString();
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need no try block, and
            // it is kept as the cause for the stack trace.
            throw new RuntimeException("Creating Error Message Failed!!", e);
        }
    }
}
