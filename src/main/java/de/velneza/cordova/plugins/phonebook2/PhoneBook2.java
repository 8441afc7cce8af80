/*
 * Looks up contacts through PhoneBook2ContactAccessor and returns them to JavaScript as JSON
 * strings. execute saves the callback, the arguments and the parsed exclude list in fields, then
 * dispatches by action name to a private method. That method reads its input from the first
 * argument object and calls success itself. chooseContact opens the system picker and leaves the
 * callback pending; onActivityResult later resolves the picked row to a contact id and answers
 * through the saved picker callback. A PluginException from any lookup is sent as JSON with code,
 * description and action.
 */
package de.velneza.cordova.plugins.phonebook2;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;
import de.velneza.cordova.plugins.phonebook2.PhoneBook2ContactAccessor.ContactField;

import java.util.LinkedList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact lookups for JavaScript. Each call stores its callback and arguments in fields, and the
 * lookup methods read those fields. The contact picker keeps its own callback and excludes for
 * onActivityResult.
 */
public class PhoneBook2 extends CordovaPlugin {

    /**
     * These keys are read from the first argument object, and CONTACTS also names the wrapper key
     * in the output of asJsonObjectString.
     */
    private static final String VALUE = "value";
    private static final String CONTACT_ID = "contactId";
    private static final String EXCLUDES = "excludes";
    private static final String NUMBERS = "numbers";
    private static final String NUMBER = "number";
    private static final String OPTIONS = "options";
    private static final String CONTACTS = "contacts";
    /**
     * onActivityResult matches this request code to tell picker results apart from other activity
     * results.
     */
    private final static int CHOOSE_CONTACT = 1;


    /**
     * Constant names must equal the JavaScript action strings exactly, because execute resolves
     * them with valueOf.
     */
    enum Action {
        chooseContact,
        findContactById,
        findContactByPhoneNumber,
        findContactsByPhoneNumbers, getOldFavorites, findContactsWithOptions;
    }

    private CallbackContext callbackContext;
    private JSONArray data;
    private List<ContactField> excludes;
    /**
     * Kept apart from callbackContext and excludes, so a later execute call cannot redirect the
     * picker's answer.
     */
    private CallbackContext pickerCallbackContext;
    private List<ContactField> pickerExcludes;
    /**
     * Created on the first execute and reused afterward, bound to the activity of that first call.
     */
    private PhoneBook2ContactAccessor contactAccessor;

    @Override
    public boolean execute(String actionString, JSONArray pData, CallbackContext pCallbackContext) {
        // These fields are overwritten on every execute. A picker still open answers its own
        // callback, kept by chooseContact.
        this.callbackContext = pCallbackContext;
        this.data = pData;
        // Parsed before dispatch, so every action, the picker included, uses this call's excludes.
        processExcludes(pData);
        if (contactAccessor == null) {
            this.contactAccessor = new PhoneBook2ContactAccessor(cordova.getActivity());
        }
        boolean success = false;
        Action action = Action.valueOf(actionString);
        try {
            switch (action) {
                case chooseContact:
                    this.chooseContact();
                    break;
                case findContactById:
                    this.findContactById();
                    break;
                case findContactByPhoneNumber:
                    this.findContactByPhoneNumber();
                    break;
                case findContactsByPhoneNumbers:
                    this.findContactByPhoneNumbers();
                    break;
                case getOldFavorites:
                    this.getOldFavorites();
                    break;
                case findContactsWithOptions:
                    this.findContactsWithOptions();
                    break;
                default:
                    throw new PluginException(ErrorCode.PHONEBOOK2_ERR_UNKNOWN_ACTION);
            }
            success = true;
        } catch (PluginException e) {
            try {
                ErrorCode errorCode = e.getErrorCode();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errorCode.getCode());
                jsonObject.put("description", errorCode.getDescription());
                jsonObject.put("action", action.name());
                pCallbackContext.error(jsonObject.toString());
            } catch (JSONException e1) {
                throw new RuntimeException("Creating Error Message Failed!!", e1);
            }
            success = false;
        }
        return success;
    }

    private void findContactsWithOptions() {
        try {
            // Expects args[0] in the form {"options":[...]}; the array is passed to the accessor
            // unchanged.
            JSONArray options = this.data.getJSONObject(0).getJSONArray(OPTIONS);
            // The success call sits inside the try, so any JSONException in this block reports the
            // options-missing code.
            this.callbackContext.success(asJsonObjectString(this.contactAccessor.findContactsWithOptions(options, excludes), CONTACTS));
        } catch (JSONException e) {
            throw new PluginException(ErrorCode.PHONEBOOK2_ERR_CONTACTS_OPTIONS_MISSING);
        }
    }

    private void processExcludes(JSONArray pData) {
        try {
            // Any JSONException here, such as a missing first object or no excludes array, yields
            // an empty list, and then nothing is excluded.
            excludes = this.asContactFieldList(pData.getJSONObject(0).getJSONArray(EXCLUDES));
        } catch (JSONException e) {
            excludes = new LinkedList<ContactField>();
        }
    }


    private List<ContactField> asContactFieldList(JSONArray jsonArray) throws JSONException {
        List<ContactField> result = new LinkedList<PhoneBook2ContactAccessor.ContactField>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each entry must be the exact name of a ContactField constant, because valueOf is
                // case-sensitive.
                ContactField cf = ContactField.valueOf(jsonArray.getString(i));
                if (cf != null) {
                    result.add(cf);
                }
            }
        }
        return result;
    }

    private void findContactByPhoneNumber() {
        Log.w("DEBUG", "findContactByPhoneNumber");
        String phoneNumber;
        try {
            // Expects args[0] in the form {"number":{"value":"12345"}}; a missing level at any
            // depth gives the phone-number-missing code.
            phoneNumber = data.getJSONObject(0).getJSONObject(NUMBER).getString(VALUE);
        } catch (JSONException e) {
            throw new PluginException(ErrorCode.PHONEBOOK2_ERR_PHONENUMBER_MISSING);
        }

        this.callbackContext.success(asJsonString(this.contactAccessor.findContactByPhoneNumber(phoneNumber, excludes)));
    }

    private void findContactByPhoneNumbers() {
        List<String> phoneNumbers = new LinkedList<String>();
        try {
            // Expects {"numbers":[{"value":"1"},{"value":"2"}]}; the numbers keep their array
            // order, and one malformed entry fails the whole call.
            JSONArray array = data.getJSONObject(0).getJSONArray(NUMBERS);
            for (int i = 0; i < array.length(); i++) {
                String number = array.getJSONObject(i).getString(VALUE);
                phoneNumbers.add(number);
            }
            this.callbackContext.success(asJsonObjectString(this.contactAccessor.findContactByPhoneNumbers(phoneNumbers, excludes), CONTACTS));

        } catch (JSONException e) {
            throw new PluginException(ErrorCode.PHONEBOOK2_ERR_PHONENUMBER_ARRAY_IS_MISSING);
        }
    }

    private void findContactById() {
        String contactId = null;
        try {
            // Android's JSONObject.getString coerces a numeric value, so {"contactId":42} is read
            // as "42".
            contactId = data.getJSONObject(0).getString(CONTACT_ID);
        } catch (JSONException e) {
            throw new PluginException(ErrorCode.PHONEBOOK2_ERR_CONTACT_ID_MISSING);
        }
        this.callbackContext.success(asJsonString(this.contactAccessor.findContactById(contactId, excludes)));
    }

    private void chooseContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The phone content type makes the picker list phone entries, so the returned URI points
        // to a data row rather than to a contact.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        // Saved here because later execute calls may replace callbackContext and excludes before
        // onActivityResult runs.
        this.pickerCallbackContext = this.callbackContext;
        this.pickerExcludes = this.excludes;
        cordova.startActivityForResult(this, intent, CHOOSE_CONTACT);

        // NO_RESULT with keepCallback leaves the JavaScript callback open until onActivityResult
        // answers it.
        PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
        pluginResult.setKeepCallback(true);
        this.callbackContext.sendPluginResult(pluginResult);
    }

    public void getOldFavorites() {
        this.callbackContext.success(asJsonObjectString(this.contactAccessor.getOldFavorites(excludes), CONTACTS));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent pData) {
        super.onActivityResult(requestCode, resultCode, pData);
        if (requestCode == CHOOSE_CONTACT) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled picker is reported as success with a null message, not as an error.
                this.pickerCallbackContext.success((String) null);
            } else {
                Uri contactData = pData.getData();
                Cursor c = this.cordova.getActivity()
                        .getContentResolver()
                        .query(contactData, null, null, null, null);
                // An empty cursor means the picked row no longer exists, so the picker callback
                // gets the does-not-exist error tagged with chooseContact.
                if (!c.moveToFirst()) {
                    c.close();
                    this.pickerCallbackContext.error(ErrorCode.PHONEBOOK2_ERR_CONTACT_DOES_NOT_EXISTS.toJsonString(Action.chooseContact.name()));
                    return;
                }
                // The finally closes the cursor even if the lookup throws.
                try {
                    String selectedContactId = getId(c);
                    this.pickerCallbackContext.success(
                            asJsonString(this.contactAccessor.findContactById(selectedContactId, pickerExcludes)));
                } finally {
                    c.close();
                }
            }
        }
    }

    private String getId(Cursor c) {
        // Reads the owning contact id from the data row; getColumnIndexOrThrow throws
        // IllegalArgumentException if that column is absent.
        return c.getString(c.getColumnIndexOrThrow(ContactsContract.Data.CONTACT_ID));
    }


    public String asJsonString(JSONObject contact) {
        String contactString;
        // A null contact, or one that serialises to an empty string, becomes a null message passed
        // to success.
        if (contact == null) {
            contactString = null;
        } else {
            contactString = contact.toString();
            if (contactString == null || contactString.length() == 0) {
                contactString = null;
            }
        }
        return contactString;
    }

    public String asJsonObjectString(JSONArray array, String key) {
        // Builds the wrapper by concatenation, so the key goes in unescaped; for example, key
        // "contacts" with [{"id":"7"}] gives {"contacts":[{"id":"7"}]}.
        return "{\"" + key + "\":" + array.toString() + "}";
    }
}
