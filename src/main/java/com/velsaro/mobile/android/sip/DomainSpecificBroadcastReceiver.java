package com.velsaro.mobile.android.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.velneza.cordova.plugins.sip.android.util.LinphoneUtils;

/**
 * Base for receivers of the SIP engine's broadcasts; they act only on those for the registered
 * account's domain.
 */
public abstract class DomainSpecificBroadcastReceiver extends BroadcastReceiver
{
    /**
     * Intent extra that holds the domain of the SIP address the broadcast is about.
     */
    public static final String DOMAIN_EXTRA = "domain";

    protected boolean isRegisteredDomain(Intent intent, Context context)
    {
        String domain = intent.getStringExtra(DOMAIN_EXTRA);
        return domain != null && LinphoneUtils.isRegisteredDomain(domain);
    }
}
