package de.velneza.cordova.plugins.phonegap.purchase.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
