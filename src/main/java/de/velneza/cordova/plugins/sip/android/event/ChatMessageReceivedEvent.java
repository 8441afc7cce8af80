/*
 * Cachable event wrapping one received ChatMessage; the reference is stored as passed, so
 * getMessage returns that same object.
 */
package de.velneza.cordova.plugins.sip.android.event;

import de.velneza.cordova.plugins.events.CachableEvent;
import de.velneza.cordova.plugins.sip.android.util.ChatMessage;

public class ChatMessageReceivedEvent extends CachableEvent {
  private final ChatMessage message;

  public ChatMessageReceivedEvent(ChatMessage message) {
    this.message = message;
  }

  public ChatMessage getMessage() {
    return message;
  }
}
