/*
 * The incoming-call screen. It shows ringing with an accept button, takes the pending incoming
 * call from LinphoneManager and labels the caller from the PHONE_NUMBER_AND_COUNTRY extra.
 * Accepting first asks for RECORD_AUDIO if it has not been granted. Each onStop posts a call
 * record: missed, or answered with start, end and duration. Call state changes set the status text
 * and close the screen after a delay.
 */
package com.velsaro.mobile.android.sip.call;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import de.app2call.R;
import de.velneza.cordova.plugins.phonebook2.PhoneBook2ContactAccessor;
import de.velneza.cordova.plugins.events.CachingEventBus;
import de.velneza.cordova.plugins.events.NativeEvent;
import de.velneza.cordova.plugins.sip.android.event.AddCdrForIncallEvent;
import de.velneza.cordova.plugins.sip.android.event.AddCdrForMissedIncallEvent;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCoreException;

public class IncallActivity extends CallActivity
{
	private static final String PHONE_NUMBER_AND_COUNTRY_HEADER_SEPERATOR = ":";

	private static final String LOG_TAG = IncallActivity.class.getName();

	/**
	 * Stays true until acceptCall succeeds, and decides which record onStop posts.
	 */
	private boolean missed = true;
	
	/**
	 * The request code that onRequestPermissionsResult matches.
	 */
	private final int RECORD_AUDIO_REQ_ID = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setAcceptButtonVisible(true);
		setCallStatusText(getString(R.string.incall_ringing));
		// Stored before accepting, so hangup can end the call while it is still ringing.
		call = LinphoneManager.getInstance().getPendingIncomingCall();
		setAcceptButtonOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Without the permission, acceptance goes on in onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(IncallActivity.this,
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(IncallActivity.this,
                        new String[]{Manifest.permission.RECORD_AUDIO},
                        RECORD_AUDIO_REQ_ID);
            }
            else
            {
                acceptCall();
            }
			}
		});
		
		// Only the part before the first ":" is used, so "12345:XX" gives "12345". ":" alone
		// splits into an empty array, so the method returns and number stays null.
		String phoneNumberAndCountryHeader = getIntent().getExtras().getString("PHONE_NUMBER_AND_COUNTRY");
		if(phoneNumberAndCountryHeader!=null && !phoneNumberAndCountryHeader.isEmpty())
		{
			String[] splittedHeader = phoneNumberAndCountryHeader.split(PHONE_NUMBER_AND_COUNTRY_HEADER_SEPERATOR);
			if(splittedHeader.length>0){
				number = splittedHeader[0];
			} else
			{
				return;
			}
			// When no contact is found, the raw number is shown instead.
			JSONObject contact = contactAccessor.findContactByPhoneNumber(number, new ArrayList<PhoneBook2ContactAccessor.ContactField>());
			if(contact!=null){
				setContactDetails(contact);
			}else{
				contactView.setText(number);
			}
		}
		
	}
	
	
	@Override
    public void onRequestPermissionsResult(int pRequestCode, String[] pPermissions, int[] pGrantResults) {
        switch (pRequestCode) {
            case RECORD_AUDIO_REQ_ID: {
                // A denied or cancelled request hides the accept button, and the call keeps
                // ringing until it ends or the hangup button is pressed.
                if(pGrantResults.length > 0 && pGrantResults[0] == PackageManager.PERMISSION_GRANTED){
                    acceptCall();
                }else{
                	setAcceptButtonVisible(false);
                }
                break;
            }

        }
    }
	
	/**
	 * On failure, missed stays true and the status shows the error text.
	 */
	private void acceptCall()
	{
		try
		{
			call = LinphoneManager.getInstance().acceptAndReturnCallIfIncomingPending();
			missed = false;
			startDate = new Date();
			setAcceptButtonVisible(false);
		}
		catch (LinphoneCoreException e)
		{
			Log.w(LOG_TAG, "Could not accept call", e);
			setCallStatusText(getString(R.string.incall_error));
		}
	}
	@Override
	protected void onStop()
	{
		super.onStop();

		// Without a number, no call record is posted.
		if (number == null || number.trim().length() < 1) return;
		if (missed)
		{
			CachingEventBus e = CachingEventBus.instance(this);
			// A missed call is stamped with the time the screen stops.
			e.post(new AddCdrForMissedIncallEvent(number, DateFormat.format(NativeEvent.DATE_FORMAT, new Date()).toString()));
		}
		else
		{
			CharSequence start = DateFormat.format(NativeEvent.DATE_FORMAT, startDate);
			CharSequence end = DateFormat.format(NativeEvent.DATE_FORMAT, endDate);
			CachingEventBus e = CachingEventBus.instance(this);
			// minutes and seconds are the last values written by the call timer.
			e.post(new AddCdrForIncallEvent(number, start.toString(), end.toString(), minutes, seconds));
		}
	}

	@Override
	protected void updateCallStatus(LinphoneCall.State pLinphoneCallState)
	{

		// These end states set endDate and close the screen after the delay.
		if (pLinphoneCallState == LinphoneCall.State.CallEnd
				|| pLinphoneCallState == LinphoneCall.State.CallReleased
				|| pLinphoneCallState == LinphoneCall.State.Error)
		{
			setCallStatusText(getString(R.string.incall_hungUp));
			endDate = new Date();
			finishDelayed();
		}
		else if (pLinphoneCallState == LinphoneCall.State.OutgoingInit
				|| pLinphoneCallState == LinphoneCall.State.OutgoingProgress)
		{
			setCallStatusText(getString(R.string.incall_progress));
		}
		else if (pLinphoneCallState == LinphoneCall.State.OutgoingRinging
				|| pLinphoneCallState == LinphoneCall.State.OutgoingEarlyMedia)
		{
			setCallStatusText(getString(R.string.incall_ringing));
		}
		else if (pLinphoneCallState == LinphoneCall.State.StreamsRunning)
		{
			// Media is flowing, so the timer starts and replaces the status text with the elapsed
			// time.
			callStarted();
		}
		else if (pLinphoneCallState == LinphoneCall.State.Error)
		{
			setCallStatusText(getString(R.string.incall_error));
			finishDelayed();
		}
	}
}
