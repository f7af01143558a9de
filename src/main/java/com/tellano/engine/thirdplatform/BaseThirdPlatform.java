/*
 * Gives each platform subclass lookup of its configured attributes by name.
 */
package com.tellano.engine.thirdplatform;

import java.util.Map;

/**
 * Keeps a platform's attributes from TellanoSDK.xml.
 */
public abstract class BaseThirdPlatform implements ThirdPlatform {
	private Map<String, String> config;

	public BaseThirdPlatform(Map<String, String> config) {
		this.config = config;
	}

	@Override
	public String getParam(String k) {
		// A null map yields null for every key, as does a missing key.
		return config == null ? null : config.get(k);
	}
}
