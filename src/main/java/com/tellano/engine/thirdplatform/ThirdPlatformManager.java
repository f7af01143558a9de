/*
 * Creates the configured third-party platforms by reflection and finds them by name. init passes
 * each ThirdPlatformConfig to initThirdPlatform in config order. Lookups compare against each
 * platform's getName(), so a platform is found only when that name matches.
 */
package com.tellano.engine.thirdplatform;

import com.tellano.engine.TellanoRunConfig;
import com.tellano.engine.manager.Manager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThirdPlatformManager implements Manager
{
	
	/**
	 * Holds instances in config order; duplicate configs produce duplicate entries.
	 */
	private List<ThirdPlatform> paltformList;
	
	public ThirdPlatformManager()
	{
		paltformList = new ArrayList<ThirdPlatform>();
	}
	
	@Override
	public void init(TellanoRunConfig tellanoRunConfig)
	{
		List<ThirdPlatformConfig> thirdPlatformList = tellanoRunConfig.getThirdPlatformList();
		for(ThirdPlatformConfig config : thirdPlatformList)
		{
			initThirdPlatform(config);
		}
	}
	
	@Override
	public void release()
	{
		
	}
	
	public void initThirdPlatform(ThirdPlatformConfig config)
	{
		try
		{
			// The class is loaded from this package by the configured name and must have a
			// constructor taking one Map. Any failure, such as a missing class, a missing
			// constructor or a throwing constructor, becomes a RuntimeException, so one bad config
			// stops init.
			Class<?> thirdPlatformClass = Class.forName("com.tellano.engine.thirdplatform." + config.getName());
			Constructor<?> thirdPlatformConstructor = thirdPlatformClass.getDeclaredConstructor(Map.class);
			ThirdPlatform thirdPlatform = (ThirdPlatform) thirdPlatformConstructor.newInstance(config.getParamMap());
			paltformList.add(thirdPlatform);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new RuntimeException("Cannot init this Platform : " + config.getName());
		}
	}
	
	/**
	 * Returns the first match in config order, or null when none matches.
	 */
	public ThirdPlatform getThirdPlatformByName(String name)
	{
		for(ThirdPlatform platform : paltformList)
		{
			if(platform.getName().equals(name))
			{
				return platform;
			}
		}
		return null;
	}

	public List<String> getEnabledThirdPlatformNames() {
		List<String> nameList = new ArrayList<String>();
		for (ThirdPlatform platform : paltformList) {
			nameList.add(platform.getName());
		}
		return nameList;
	}
	
	public boolean isThirdPlatformEnabled(String name) {
		return getThirdPlatformByName(name) != null;
	}

}
