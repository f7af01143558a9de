package com.tellano.engine.manager.impl;

import com.cyroza.utils.PTDebug;
import com.tellano.engine.manager.EventManager;
import com.tellano.event.Event;
import com.tellano.event.Handle;
import com.tellano.event.handler.EventHandler;
import com.tellano.event.handler.OnceEventHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls each registered handler's methods marked with Handle for the dispatched event's class,
 * private ones and those of its superclasses included. A once-handler is unregistered after it has
 * handled one event, unless it was registered as a listener. Handlers may register or unregister
 * while an event is dispatched.
 */
public class EventManagerImpl implements EventManager {

    private final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    private final List<EventHandler> listeners = new CopyOnWriteArrayList<EventHandler>();

    @Override
    public void registerEventHandler(EventHandler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    @Override
    public void registerListener(EventHandler handler) {
        registerEventHandler(handler);
        listeners.add(handler);
    }

    @Override
    public void unRegisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
        listeners.remove(handler);
    }

    @Override
    public void dispatchEvent(Event event) {
        for (EventHandler handler : handlers) {
            List<Method> methods = new ArrayList<Method>();
            for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Handle handle = method.getAnnotation(Handle.class);
                    if (handle != null && handle.value().isInstance(event)) {
                        methods.add(method);
                    }
                }
            }
            if (!methods.isEmpty() && handler instanceof OnceEventHandler && !listeners.contains(handler)) {
                handlers.remove(handler);
            }
            for (Method method : methods) {
                try {
                    method.setAccessible(true);
                    method.invoke(handler, event);
                } catch (Exception e) {
                    PTDebug.log_warning("Handle " + event.getClass().getSimpleName() + " failed : " + method);
                    PTDebug.log_warning(e);
                }
            }
        }
    }
}
