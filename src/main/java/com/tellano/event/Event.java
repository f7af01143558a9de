/*
 * Declares no members, so implementing it adds no methods; it only extends PTNotProguard.
 */
package com.tellano.event;

import com.cyroza.utils.PTNotProguard;

public interface Event extends PTNotProguard {

}
