package com.tellano.engine.manager;

import com.tellano.engine.TellanoRunConfig;

/**
 * A part of the engine that TellanoController starts and releases with itself.
 */
public interface Manager {

    void init(TellanoRunConfig config);

    void release();
}
