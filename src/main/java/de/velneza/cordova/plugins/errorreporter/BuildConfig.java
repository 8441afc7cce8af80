package de.velneza.cordova.plugins.errorreporter;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
