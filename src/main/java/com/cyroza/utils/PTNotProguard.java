package com.cyroza.utils;

/**
 * Marker for types whose names must survive code shrinking (reflection and JNI reach them by name).
 */
public interface PTNotProguard {
}
