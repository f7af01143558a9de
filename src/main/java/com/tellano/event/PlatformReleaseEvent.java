package com.tellano.event;

/**
 * Dispatched when the platform is released.
 */
public class PlatformReleaseEvent implements Event {
}
