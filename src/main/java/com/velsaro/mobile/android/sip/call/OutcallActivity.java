/*
 * Places an outgoing SIP call through the Linphone core and shows the callee and the caller's
 * balance while it runs. onCreate reads the intent extras, looks up the contact and fills the
 * balance view. It then either dials at once or waits for the record-audio permission prompt,
 * whose result either dials or closes the screen. updateCallStatus turns Linphone call states into
 * status text. Once media streams run, callStarted hides the balance and clears the flag that
 * onStop reads; number, call, endDate and the views come from CallActivity.
 */
package com.velsaro.mobile.android.sip.call;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import de.app2call.R;
import de.velneza.cordova.plugins.phonebook2.PhoneBook2ContactAccessor;
import de.velneza.cordova.plugins.sip.android.util.Constants;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;

public class OutcallActivity extends CallActivity {

	private static final String LOG_TAG = OutcallActivity.class.getSimpleName();

	private static final int RECORD_AUDIO_REQ_ID = 0;

	private String contactId;

	private String currentBalance;

	private String simCountry;

	/**
	 * Starts true and is cleared only by callStarted, so it stays true for calls that never reach
	 * StreamsRunning.
	 */
	private boolean shouldAddTryCallDetailRecord = true;

	private boolean isCriticalBalance = false;

	private String myPhoneNumber;

	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCallStatusText(getString(R.string.incall_progress));

		// The launching intent must carry extras, because getExtras() is dereferenced without a
		// check.
		number = getIntent().getExtras().getString("phoneNumber");
		contactId = getIntent().getExtras().getString("contactId");
		currentBalance = getIntent().getExtras().getString("currentBalance");
		isCriticalBalance = getIntent().getExtras().getBoolean("isCriticalBalance");
		myPhoneNumber = getIntent().getExtras().getString("myPhoneNumber");

		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// The ISO code is upper-cased, so "de" becomes "DE"; if the lookup throws, simCountry
			// stays null.
			simCountry = tm.getSimCountryIso().toUpperCase();
		} catch (Exception ex) {
			Log.w(LOG_TAG, "Could not get SIM country", ex);
		}

		JSONObject contact;

		// A non-empty contact id takes precedence over the number, and the empty field list is
		// passed through to both lookups.
		if (contactId != null && !contactId.isEmpty())
			contact = contactAccessor.findContactById(contactId, new ArrayList<PhoneBook2ContactAccessor.ContactField>());
		else
			contact = contactAccessor.findContactByPhoneNumber(number, new ArrayList<PhoneBook2ContactAccessor.ContactField>());

		if (contact != null)
			setContactDetails(contact);
		else
			contactView.setText(number);

		if (currentBalance != null && !currentBalance.isEmpty()) {

			balance.setText(currentBalance);

			if (isCriticalBalance) {
				balance.setTextColor(Color.RED);
			}

			balance.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the balance view's space in the layout.
			balance.setVisibility(View.INVISIBLE);
		}

		// The call is placed only once microphone access is granted; otherwise dialling is
		// deferred to onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQ_ID);
		} else {
			makeCall();
		}
	}

	private void makeCall() {
		try {
			// hangup current call
			LinphoneManager.getLc().terminateAllCalls();

			LinphoneCallParams params = LinphoneManager.getLc().createCallParams(null);

			//Add custom header to identify the calling phone number
			params.addCustomHeader(Constants.PHONE_NUMBER_AND_COUNTRY_HEADER_KEY, myPhoneNumber + ":" + simCountry);
			// start new call to the given number
			LinphoneAddress lAddress = LinphoneManager.getLc().interpretUrl(number);
			call = LinphoneManager.getLc().inviteAddressWithParams(lAddress, params);
		}
		catch(Exception e) {
			// On any failure, call keeps its previous value and the activity stays open showing
			// only the error text.
			callStatus.setText(getString(R.string.call_error));
		}
	}

	@Override
	public void onRequestPermissionsResult(int pRequestCode, String[] permissions, int[] grantResults) {
		switch (pRequestCode) {
			case RECORD_AUDIO_REQ_ID:
				// An empty result array, as a cancelled prompt delivers, counts as a denial and
				// closes the screen.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					makeCall();
				else
					finishDelayed();

				return;
		}
	}

	@Override
	protected void callStarted() {
		super.callStarted();
		shouldAddTryCallDetailRecord = false;

		// runOnUiThread lets the view change happen on the UI thread whichever thread reports the
		// state.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				balance.setVisibility(View.INVISIBLE);
			}

		});
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (shouldAddTryCallDetailRecord) {
		}
	}

@Override
	protected void updateCallStatus(LinphoneCall.State state) {
		// An ended, released or failed call records endDate and schedules the activity to close.
		if (state == LinphoneCall.State.CallEnd || state == LinphoneCall.State.CallReleased
				|| state == LinphoneCall.State.Error) {
			setCallStatusText(getString(R.string.incall_hungUp));
			endDate = new Date();
			finishDelayed();
		} else if (state == LinphoneCall.State.OutgoingInit || state == LinphoneCall.State.OutgoingProgress) {
			setCallStatusText(getString(R.string.incall_progress));
		} else if (state == LinphoneCall.State.OutgoingRinging || state == LinphoneCall.State.OutgoingEarlyMedia) {
			setCallStatusText(getString(R.string.incall_ringing));
		}
		else if (state == LinphoneCall.State.StreamsRunning) {
			// callStarted runs each time this state is reported; hiding the balance again has no
			// further effect.
			callStarted();
		}
		else if (state == LinphoneCall.State.Error) {
			setCallStatusText(getString(R.string.incall_error));
			finishDelayed();
		}
	}
}
