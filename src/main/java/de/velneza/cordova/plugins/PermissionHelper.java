package de.velneza.cordova.plugins;

/**
 * The plugins' name for Cordova's runtime permission helper: hasPermission, requestPermission and
 * requestPermissions are Cordova's own.
 */
public class PermissionHelper extends org.apache.cordova.PermissionHelper {
}
