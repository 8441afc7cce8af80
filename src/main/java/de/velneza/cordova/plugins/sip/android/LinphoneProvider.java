/*
 * Lets the host activity hand plugins its shared Linphone object.
 */
package de.velneza.cordova.plugins.sip.android;

import de.velneza.cordova.plugins.sip.android.core.Linphone;

public interface LinphoneProvider {

    Linphone getLinphone();
}
