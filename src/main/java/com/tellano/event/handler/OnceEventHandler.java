package com.tellano.event.handler;

/**
 * A handler for one request: the event manager unregisters it after it has handled one event.
 */
public interface OnceEventHandler extends EventHandler {

}
