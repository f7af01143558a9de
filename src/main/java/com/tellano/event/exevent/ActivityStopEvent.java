package com.tellano.event.exevent;

import com.tellano.event.Event;

/**
 * The game's activity stopped.
 */
public class ActivityStopEvent implements Event {
}
