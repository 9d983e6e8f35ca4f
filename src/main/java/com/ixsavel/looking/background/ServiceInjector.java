/*
 * Sets a MessageListenerService's event handler by writing its eventHandler field directly.
 */
package com.ixsavel.looking.background;

public final class ServiceInjector {
  public static void injectEventHandler(
      MessageListenerService instance,
      MessageListenerContract.EventHandler eventHandler) {
    instance.eventHandler = eventHandler;
  }
}
