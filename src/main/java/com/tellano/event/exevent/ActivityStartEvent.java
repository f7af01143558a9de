package com.tellano.event.exevent;

import com.tellano.event.Event;

/**
 * The game's activity started.
 */
public class ActivityStartEvent implements Event {
}
