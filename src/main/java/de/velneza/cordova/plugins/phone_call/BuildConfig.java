package de.velneza.cordova.plugins.phone_call;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
