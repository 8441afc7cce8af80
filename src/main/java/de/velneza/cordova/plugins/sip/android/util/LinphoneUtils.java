/*
 * Static helpers between plugin values and the Linphone core. They build a SIP address from a bare
 * account name using the domain of configured account 0, and check a domain against it. They turn
 * core state enums into names prefixed with Linphone and decide from Settings whether a codec
 * payload is enabled. getCallId keeps one id per call in the call's user data.
 */
package de.velneza.cordova.plugins.sip.android.util;

import de.velneza.cordova.plugins.sip.android.core.Settings;

import java.util.UUID;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.PayloadType;

public final class LinphoneUtils {

    private LinphoneUtils() {
    }

    /**
     * Returns the core's room for that address, creating it if none exists yet.
     */
    public static LinphoneChatRoom getChatRoom(String sipAccount) {
        return LinphoneManager.getLc().getOrCreateChatRoom(getAddressStringFromAccount(sipAccount));
    }

    /**
     * If reading preferences, the domain or building the address throws, the raw account string is
     * returned unchanged as the address.
     */
    public static String getAddressStringFromAccount(String account) {
        String address = account;

        try {
            LinphonePreferences preference = LinphonePreferences.instance();
            String domain = preference.getAccountDomain(0);
            LinphoneAddress linphoneAddress = LinphoneCoreFactory.instance().createLinphoneAddress(account, domain, "");
            address = linphoneAddress.asStringUriOnly();
        }
        catch (Exception e) {
            // Just leave the default address;
        }

        return address;
    }

    /**
     * Only account 0's domain is compared; if looking it up throws, the result is false.
     */
    public static boolean isRegisteredDomain(String domain) {
        boolean result = false;
        LinphonePreferences preference = LinphonePreferences.instance();
        String currentDomain;
        try {
            currentDomain = preference.getAccountDomain(0);
        }
        catch (Exception ex) {
            return result;
        }
        result = domain.equals(currentDomain);
        return result;
    }

    /**
     * Prefixes the enum's text, so a state printing as X becomes LinphoneX.
     */
    public static String linphoneRegistrationStateToLinphoneRegistrationStateIosString(LinphoneCore.RegistrationState state) {
        return "Linphone" + state.toString();
    }

    /**
     * Text already starting with Call gets only Linphone, e.g. CallEnd gives LinphoneCallEnd,
     * while Connected gives LinphoneCallConnected.
     */
    public static String linphoneCallStateToLinphoneCallStateIosString(LinphoneCall.State state) {
        if (state.toString().startsWith("Call")) {
            return "Linphone" + state.toString();
        }
        return "LinphoneCall" + state.toString();
    }

    /**
     * MIME names match case-insensitively. Speex and silk also need one of the listed rates, so
     * speex at 32000 matches no branch and falls through to false. Any unlisted MIME type is false
     * as well.
     */
    public static boolean isPayloadEnabledByConfig(Settings settings, PayloadType payloadType) {
        if (payloadType.getMime().equalsIgnoreCase("speex")) {
            if (payloadType.getRate() == 16000) {
                return settings.getCodec_speex16();
            }
            if (payloadType.getRate() == 8000) {
                return settings.getCodec_speex8();
            }
        }
        if (payloadType.getMime().equalsIgnoreCase("ilbc")) {
            return settings.getCodec_ilbc();
        }
        if (payloadType.getMime().equalsIgnoreCase("amr")) {
            return settings.getCodec_amr();
        }
        if (payloadType.getMime().equalsIgnoreCase("gsm")) {
            return settings.getCodec_gsm();
        }
        if (payloadType.getMime().equalsIgnoreCase("pcmu")) {
            return settings.getCodec_pcmu();
        }
        if (payloadType.getMime().equalsIgnoreCase("pcma")) {
            return settings.getCodec_pcma();
        }
        if (payloadType.getMime().equalsIgnoreCase("g722")) {
            return settings.getCodec_g722();
        }
        if (payloadType.getMime().equalsIgnoreCase("g729")) {
            return settings.getCodec_g729();
        }
        if (payloadType.getMime().equalsIgnoreCase("amrwb")) {
            return settings.getCodec_amrwb();
        }
        if (payloadType.getMime().equalsIgnoreCase("silk")) {
            if (payloadType.getRate() == 24000) {
                return settings.getCodec_silk24();
            }
            if (payloadType.getRate() == 16000) {
                return settings.getCodec_silk16();
            }
            if (payloadType.getRate() == 12000) {
                return settings.getCodec_silk12();
            }
            if (payloadType.getRate() == 8000) {
                return settings.getCodec_silk8();
            }
        }
        return false;
    }

    /**
     * The first call stores a random UUID as the call's user data and later calls return it, so
     * the id stays the same for that call. Non-String user data is replaced.
     */
    public static String getCallId(LinphoneCall call) {
        String callId;

        if (call.getUserData() != null && (call.getUserData() instanceof String)) {
            callId = (String) call.getUserData();
        }
        else {
            callId = UUID.randomUUID().toString();
            call.setUserData(callId);
        }

        return callId;
    }

}
