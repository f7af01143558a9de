/*
 * Declares no members of its own; it only extends PTNotProguard.
 */
package com.tellano.event.handler;

import com.cyroza.utils.PTNotProguard;

public interface EventHandler extends PTNotProguard {

}
