package de.velneza.cordova.plugins.locale;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * Keeps a per-app language code in private shared preferences and applies it to the resources of
 * the context it was built with.
 */
public class LocaleHelper {
    private static final String VELSARO_ISO_KEY = "velsaro-app-iso-code";
    private final Context context;


    public LocaleHelper(Context context) {
        this.context = context;

    }

    /**
     * @return the stored iso, or the device language if none was set
     */
    public String getIso() {
        // The device language is only a fallback and is never written back, so a later device
        // language change shows up until setIso is called.
        String deviceIso = Locale.getDefault().getLanguage();
        return getIsoFromSharedPreferences(deviceIso);
    }

    /**
     * Stores the given iso for the app and applies it to the app's resources.
     *
     * @param iso to set
     */
    public void setIso(String iso) {
        setIsoInSharedPreferences(iso);
        // Must come after the store: this method reads the code back from preferences instead of
        // taking the argument.
        setCurrentLocaleToAppLocal();
    }

    public String getLang() {
        return getIso();
    }


    private boolean setIsoInSharedPreferences(String iso) {
        // The file name and key must match getIsoFromSharedPreferences. commit() writes
        // synchronously and reports success, but setIso ignores the result.
        SharedPreferences localePrefs = context.getSharedPreferences(LocaleHelper.class.getName(), Context.MODE_PRIVATE);
        return localePrefs.edit().putString(VELSARO_ISO_KEY, iso).commit();
    }

    /**
     * @return the stored iso or the given default value
     */
    private String getIsoFromSharedPreferences(String defaultValue) {
        return context.getSharedPreferences(LocaleHelper.class.getName(), Context.MODE_PRIVATE).getString(VELSARO_ISO_KEY, defaultValue);
    }


    @SuppressLint("NewApi")
    public void setCurrentLocaleToAppLocal() {
        // Builds a language-only locale, e.g. "de" gives a Locale with no country part.
        Locale locale = new Locale(getIso());
        Resources res = context.getResources();
        Configuration conf = res.getConfiguration();
        // setLocale exists only from API 17; older versions assign the public field. This check is
        // why the NewApi lint warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        res.updateConfiguration(conf, null);
    }

}
