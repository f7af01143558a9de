package com.tellano.event.handler;

/**
 * Receives the InviteEvent of one invite request through its own Handle method.
 */
public interface InviteHandler extends OnceEventHandler {

}
