/*
 * Native event with no fields, so it is told apart only by its type and name.
 */
package de.velneza.cordova.plugins.sip.android.event;

import de.velneza.cordova.plugins.events.NativeEvent;

public class StartWithChatMessageEvent extends NativeEvent {
  /**
   * Public constant matching the class's simple name.
   */
  public static final String EVENT_NAME = "StartWithChatMessageEvent";
}
