/*
 * Base call screen shared by the call activities. onCreate builds a full-screen layout that shows
 * over the lock screen and wires hangup, speaker and mic buttons. Between onStart and onStop it
 * listens to Linphone call state changes and passes them to the subclass's updateCallStatus until
 * finishDelayed sets stopped. callStarted runs a one-second timer that writes elapsed mm:ss into
 * callStatus and into the minutes and seconds fields, which subclasses read. Subclasses show the
 * accept button, set the call and fill in contact details.
 */
package com.velsaro.mobile.android.sip.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.app2call.R;
import de.velneza.cordova.plugins.phonebook2.PhoneBook2ContactAccessor;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneSimpleListener;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public abstract class CallActivity extends Activity implements
		LinphoneSimpleListener.LinphoneOnCallStateChangedListener
{

	private static final String LOG_TAG = CallActivity.class.getSimpleName();

	private static final String ASSET_FILE_DESCRIPTOR_MODE_READ = "r";

	/**
	 * Time in milliseconds between finishDelayed and the screen closing.
	 */
	private static final int CALL_END_DELAY_MILLIES = 3000;

	protected TextView contactView;
	protected ImageView profileImage;
	private ImageButton acceptButton;
	private ImageButton hangupButton;
	protected View callButtonSeperator;
	protected ImageButton speakerButton;
	protected ImageButton micButton;
	protected AudioManager audioManager;

	protected TextView callStatus;

	/**
	 * The toggle state for the speaker and mic buttons starts as off and unmuted, which matches
	 * what setUpMicAndSpeakerButtons applies.
	 */
	private boolean isSpeakerEnabled = false;

	private boolean isMicMuted = false;

	private PowerManager powerManager;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Set by subclasses, and null until they do.
	 */
	protected String number;

	protected PhoneBook2ContactAccessor contactAccessor;
	protected Date startDate;
	protected Date endDate;
	protected TextView balance;

	/**
	 * Once true, onCallStateChanged ignores every further state.
	 */
	protected boolean stopped = false;
	protected LinphoneCall call;

	/**
	 * Null until the first callStarted, which creates this timer only once.
	 */
	private Timer timer;

	/**
	 * Written by the timer thread every second; they hold the last elapsed time after the timer is
	 * cancelled.
	 */
	protected int minutes;
	protected int seconds;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contactAccessor = new PhoneBook2ContactAccessor(this);
		// The title feature must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		setContentView(R.layout.activity_incall);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		contactView = (TextView) findViewById(R.id.contact);
		speakerButton = (ImageButton) findViewById(R.id.speaker);
		micButton = (ImageButton) findViewById(R.id.mic);
		profileImage = (ImageView) findViewById(R.id.profile_pic);
		callStatus = (TextView) findViewById(R.id.call_status);
		balance = (TextView) findViewById(R.id.balance);
		acceptButton = (ImageButton) findViewById(R.id.accept_button);
		hangupButton = (ImageButton) findViewById(R.id.hangup_button);
		callButtonSeperator = findViewById(R.id.callButtonSeperator);
		// The accept button and its separator start hidden. balance is INVISIBLE rather than GONE,
		// so it still takes up its space in the layout.
		acceptButton.setVisibility(View.GONE);
		callButtonSeperator.setVisibility(View.GONE);
		balance.setVisibility(View.INVISIBLE);
		setUpMicAndSpeakerButtons();

		// Hangup ends the current call and closes the screen at once, with no delay, after
		// recording endDate.
		hangupButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				LinphoneCore lc = LinphoneManager.getLc();

				lc.terminateCall(call);
				endDate = new Date();
				finish();
			}
		});

	}

	/**
	 * The separator is shown or hidden together with the accept button.
	 */
	protected final void setAcceptButtonVisible(boolean visible)
	{
		if (visible)
		{
			acceptButton.setVisibility(View.VISIBLE);
			callButtonSeperator.setVisibility(View.VISIBLE);
		}
		else
		{
			acceptButton.setVisibility(View.GONE);
			callButtonSeperator.setVisibility(View.GONE);
		}
	}

	protected final void setAcceptButtonOnClickListener(View.OnClickListener listener)
	{
		acceptButton.setOnClickListener(listener);
	}

	/**
	 * The name comes from getFormattedName. The photo is read from the "photo" URI, and any
	 * failure, such as a missing key or an unreadable URI, is only logged and leaves the current
	 * image.
	 */
	protected void setContactDetails(JSONObject contact)
	{
		contactView.setText(getFormattedName(contact));
		try
		{
			Uri displayPhotoUri = Uri.parse(contact.getString("photo"));
			AssetFileDescriptor fd = getContentResolver()
					.openAssetFileDescriptor(displayPhotoUri,
							ASSET_FILE_DESCRIPTOR_MODE_READ);
			profileImage.setImageBitmap(BitmapFactory.decodeStream(fd
					.createInputStream()));
			fd.close();
		}
		catch (Exception e)
		{
			Log.w(LOG_TAG, "Could not set profile image", e);
		}

	}

	/**
	 * Starts with the speaker off and the mic unmuted; each later click flips the matching field
	 * and applies it.
	 */
	private void setUpMicAndSpeakerButtons()
	{
		setSpeakerEnabled(false);
		muteMic(false);
		speakerButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				isSpeakerEnabled = !isSpeakerEnabled;
				setSpeakerEnabled(isSpeakerEnabled);
			}
		});

		micButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				isMicMuted = !isMicMuted;
				muteMic(isMicMuted);
			}
		});

	}

	/**
	 * Final so subclasses react only through updateCallStatus, which is skipped after stopped is
	 * set.
	 */
	@Override
	public final void onCallStateChanged(LinphoneCall pLinphoneCall,
			LinphoneCall.State pLinphoneCallState, String pMessage)
	{
		if (!stopped)
		{
			updateCallStatus(pLinphoneCallState);
		}
	}

	protected abstract void updateCallStatus(
			LinphoneCall.State pLinphoneCallState);

	/**
	 * Sets stopped, cancels the call timer so the shown time freezes, and calls finish on the UI
	 * thread after CALL_END_DELAY_MILLIES.
	 */
	protected void finishDelayed()
	{
		stopped = true;
		if(timer!=null){
			timer.cancel();
		}
		Timer t = new Timer();
		t.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						finish();
					}
				});
			}
		}, CALL_END_DELAY_MILLIES);
	}

	/**
	 * Only the first call creates the timer, so a later StreamsRunning does not restart the count.
	 * The first tick comes one second after the call starts.
	 */
	protected void callStarted()
	{
		if (timer == null)
		{
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask()
			{

				private int callDurationInSeconds;
				private final int ONE_MINUTE_IN_SECONDS = 60;
				// The "00" pattern pads to two digits, but longer values keep all their digits, so
				// 100 minutes show as "100".
				private final DecimalFormat TIME_FORMAT = new DecimalFormat(
						"00");

				@Override
				public void run()
				{
					// After 125 ticks, minutes is 2 and seconds is 5, so the status shows "02:05".
					++callDurationInSeconds;
					minutes = callDurationInSeconds / ONE_MINUTE_IN_SECONDS;
					seconds = callDurationInSeconds % ONE_MINUTE_IN_SECONDS;
					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							setCallStatusText(TIME_FORMAT.format(minutes) + ":"
									+ TIME_FORMAT.format(seconds));
						}
					});
				}
			}, 1000, 1000);
		}
	}

	/**
	 * Posts to the UI thread so the timer and the listener callbacks can call it.
	 */
	protected final void setCallStatusText(final String text)
	{
		runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				callStatus.setText(text);
			}
		});
	}

	/**
	 * Switches the speakerphone in AudioManager and shows the matching icon.
	 */
	private void setSpeakerEnabled(boolean isSpeakerEnabled)
	{
		audioManager.setSpeakerphoneOn(isSpeakerEnabled);
		if (isSpeakerEnabled)
		{
			speakerButton.setImageResource(R.drawable.speaker);
		}
		else
		{
			speakerButton.setImageResource(R.drawable.speaker_muted);
		}
	}

	/**
	 * Mutes the mic through the Linphone core, not through AudioManager, and shows the matching
	 * icon.
	 */
	private void muteMic(boolean isMicMuted)
	{
		LinphoneManager.getLc().muteMic(isMicMuted);
		if (isMicMuted)
		{
			micButton.setImageResource(R.drawable.mic_muted);
		}
		else
		{
			micButton.setImageResource(R.drawable.mic);
		}
	}

	/**
	 * Each start takes a new partial wake lock and registers the listener and the proximity
	 * sensor; onStop undoes all three.
	 */
	@SuppressLint ("NewApi")
	@Override
	protected void onStart()
	{
		super.onStart();
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, CallActivity.class.getName());
		wakeLock.acquire();
		LinphoneManager.addListener(this);
		LinphoneManager.startProximitySensorForActivity(this);

	}

	@Override
	protected void onDestroy()
	{
		// The call timer of a screen closed by hangup or back stops with it.
		if (timer != null)
		{
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		// After this, call state changes stop reaching this screen.
		LinphoneManager.removeListener(this);
		LinphoneManager.stopProximitySensorForActivity(this);
		if (wakeLock != null)
		{
			wakeLock.release();
		}
		super.onStop();
	}

	/**
	 * Builds the name in this order: "first last", then first only, then last only, then the first
	 * phone number's "value", then a single space. Names that are only whitespace count as
	 * missing, so firstName "Ana" with lastName "  " gives "Ana".
	 */
	private String getFormattedName(JSONObject contact)
	{
		try{
		String firstName = null;
		String lastName = null;
		if (contact.has("firstName"))
		{
			firstName = contact.getString("firstName");
		}
		if (contact.has("lastName"))
		{
			lastName = contact.getString("lastName");
		}
		boolean hasFirstName = false;
		boolean hasLastName = false;
		if (firstName != null && !firstName.trim().isEmpty())
		{
			hasFirstName = true;
		}
		if (lastName != null && !lastName.trim().isEmpty())
		{
			hasLastName = true;
		}
		if (hasLastName && hasFirstName)
		{
			return firstName + " " + lastName;
		}
		else
		{
			if (hasFirstName)
			{
				return firstName;
			}
			else {
				if (hasLastName)
				{
					return lastName;
				}
				else
				{
					// Without a name, fall back to the first phone number
					JSONArray phonenumbers = contact.getJSONArray("phoneNumbers");
					// getJSONArray throws when "phoneNumbers" is missing, so that case ends in the
					// catch below and also returns " ".
					if(phonenumbers!=null && phonenumbers.length()>0)
					{
						return phonenumbers.getJSONObject(0).getString("value");
					}
					else
					{
						return " ";
					}
				}
			}
		}
		}catch (JSONException e)
		{
			Log.w(LOG_TAG, "Could return formatted name", e);
		}
		return " ";
	}
}
