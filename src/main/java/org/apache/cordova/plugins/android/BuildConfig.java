package org.apache.cordova.plugins.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
