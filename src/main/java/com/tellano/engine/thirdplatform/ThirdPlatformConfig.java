package com.tellano.engine.thirdplatform;

import java.util.Map;

/**
 * One enabled platform of TellanoSDK.xml: its element name and its other attributes.
 */
public class ThirdPlatformConfig {
	private String name;
	private Map<String, String> paramMap;

	public ThirdPlatformConfig(String name, Map<String, String> paramMap) {
		this.name = name;
		this.paramMap = paramMap;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getParamMap() {
		return paramMap;
	}
}
