package com.tellano.engine.manager;

import com.tellano.event.Event;
import com.tellano.event.handler.EventHandler;

public interface EventManager {

    void registerEventHandler(EventHandler handler);

    /** Registers a handler that hears every event it handles, a once-handler too, until unregistered. */
    void registerListener(EventHandler handler);

    void unRegisterEventHandler(EventHandler handler);

    void dispatchEvent(Event event);
}
