/*
 * Holds the SDK run settings: app and channel identifiers, feature flags, locale, screen
 * orientation, extra attributes and a list of third-party platforms. A config is either built in
 * code through the public constructor, which sets its own defaults, or parsed from an asset XML
 * file by initFromXML. In that file, attributes of the RunConfig element fill the fields, and
 * enabled child elements of ThirdPlatform become ThirdPlatformConfig entries. TellanoPlatform
 * reads it during init, including the extra "extraSDK" attribute.
 */
package com.tellano.engine;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.cyroza.utils.PTDebug;
import com.cyroza.utils.PTNotProguard;
import com.tellano.engine.thirdplatform.ThirdPlatformConfig;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class TellanoRunConfig implements PTNotProguard {
	public static final int SCREEN_ORIENTATION_AUTO = 0;
	public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 2;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 3;
	private String appId;
	private String appKey;
	private String channelId;
	private boolean register;
	private boolean switchuser;
	private boolean showToolbar;
	private boolean autoLogin;
	private boolean checkVersion;
	private boolean debug;
	private boolean foreign;
	private boolean realNameRegSwitch;
	private boolean gift;
	private Context context;
	private Locale locale;
	private Map<String, String> extraAttrMap;
	private int screenOrientation = SCREEN_ORIENTATION_AUTO;

    private String base_url_com;
    private String base_url_com_backup;

	private List<ThirdPlatformConfig> thirdPlatformList;

	/**
	 * Used only by the XML loader. Apart from showToolbar, every flag stays false, so switchuser
	 * and autoLogin default to false here but to true in the public constructor.
	 */
	private TellanoRunConfig(Context ctx) {
		showToolbar = true;
		context = ctx;
		thirdPlatformList = new ArrayList<ThirdPlatformConfig>();
		extraAttrMap = new HashMap<String, String>();
	}

	public TellanoRunConfig(Context ctx, String appId, String appKey, String channelId) {
        Log.d("rgamedemo", "TellanoRunConfig begin");

		this.context = ctx;
		this.appId = appId;
		this.appKey = appKey;
		this.channelId = channelId;
		thirdPlatformList = new ArrayList<ThirdPlatformConfig>();
		extraAttrMap = new HashMap<String, String>();
		debug = false;
		switchuser = true;
		showToolbar = true;
		foreign = false;
		realNameRegSwitch = false;
		gift = false;
		autoLogin = true;

    }

	public static TellanoRunConfig initFromXML(Context ctx, String fileName) {
		TellanoRunConfig config = new TellanoRunConfig(ctx);
		// try-with-resources closes the asset stream even when parsing fails.
		try (InputStream in = ctx.getAssets().open(fileName)) {
			XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
			xpp.setInput(in, "UTF-8");

			int eventType = xpp.getEventType();
			boolean isThirdPlatformNode = false;

			// The event type is read at the top of each pass and the parser advances at the
			// bottom, so each tag is handled before next() moves past it.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				eventType = xpp.getEventType();

				if (eventType == XmlPullParser.START_TAG) {
					if (xpp.getName().equals("RunConfig")) {
						int attrSize = xpp.getAttributeCount();
						// Attributes not matched below are kept in extraAttrMap, which is where
						// getExtraAttribute("extraSDK") finds its value.
						for (int i = 0; i < attrSize; i++) {
							String key = xpp.getAttributeName(i);
							String value = xpp.getAttributeValue(i);

							if ("appId".equals(key)) {
								config.appId = value;
							} else if ("appKey".equals(key)) {
								config.appKey = value;
							} else if ("channelId".equals(key)) {
								config.channelId = value;
							} else if ("language".equals(key)) {
								config.locale = new Locale(value);
							} else if ("checkVersion".equals(key)) {
								// Boolean.parseBoolean gives true only for "true" in any case;
								// "yes", "1" or an empty value give false.
								config.checkVersion = Boolean.parseBoolean(value);
							} else if ("debug".equals(key)) {
								config.debug = Boolean.parseBoolean(value);
							} else if ("showToolbar".equals(key)) {
								config.showToolbar = Boolean.parseBoolean(value);
							} else if ("switchuser".equals(key)) {
								config.switchuser = Boolean.parseBoolean(value);
							} else if ("autoLogin".equals(key)) {
								config.autoLogin = Boolean.parseBoolean(value);
							} else if ("screenOrientation".equals(key)) {
                                Log.d("rgamedemo", "set screen auto " + value);
								// Names are matched in any case; any other value, "AUTO" included,
								// sets SCREEN_ORIENTATION_AUTO.
								if ("LANDSCAPE".equalsIgnoreCase(value)) {
									config.screenOrientation = SCREEN_ORIENTATION_LANDSCAPE;
								} else if ("PORTRAIT".equalsIgnoreCase(value)) {
									config.screenOrientation = SCREEN_ORIENTATION_PORTRAIT;
								} else if ("SENSOR_LANDSCAPE".equalsIgnoreCase(value)) {
									config.screenOrientation = SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
								} else {
									config.screenOrientation = SCREEN_ORIENTATION_AUTO;
								}
							} else if ("foreign".equals(key)) {
								config.foreign = Boolean.parseBoolean(value);
							} else if("realNameRegSwitch".equals(key)) {
								config.realNameRegSwitch = Boolean.parseBoolean(value);
							} else if ("gift".equals(key)) {
								config.gift = Boolean.parseBoolean(value);
							} else if ("baseUrlCom".endsWith(key)) {
                                config.base_url_com = value;
                            } else if ("baseUrlComBackup".equals(key)) {
                                config.base_url_com_backup = value;
                            } else {
								config.extraAttrMap.put(key, value);
							}
						}
					} else if ("ThirdPlatform".equals(xpp.getName())) {
						isThirdPlatformNode = true;
					} else if (isThirdPlatformNode) {
						Map<String, String> paramMap = new HashMap<String, String>();
						int attrSize = xpp.getAttributeCount();
						boolean enabled = false;
						for (int i = 0; i < attrSize; i++) {
							String key = xpp.getAttributeName(i);
							String value = xpp.getAttributeValue(i);
							if ("enabled".equals(key)) {
								enabled = Boolean.parseBoolean(value);
							} else {
								paramMap.put(key, value);
							}
						}
						// With <ThirdPlatform><Foo enabled="true" k="v"/></ThirdPlatform> the
						// platform "Foo" is added with {k=v}; the "enabled" attribute is left out
						// of the map. An entry whose enabled value is missing or not "true" is
						// skipped.
						if (enabled) {
							config.addThirdPlatformSupport(xpp.getName(), paramMap);
						}
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if ("ThirdPlatform".equals(xpp.getName())) {
						isThirdPlatformNode = false;
					}
				}

				xpp.next();
			}
		} catch (Exception e) {
			PTDebug.log_warning(e);
			// On any failure the caller still gets a config, filled as far as parsing got, and
			// never null.
			Toast.makeText(ctx, "Cannot init RunConfig from XML.", Toast.LENGTH_SHORT).show();
		}
		return config;
	}

	public static TellanoRunConfig initFromXML(Context ctx) {
		return initFromXML(ctx, "TellanoSDK.xml");
	}

	public void addThirdPlatformSupport(String platformName) {
		// The platform is added with a null parameter map.
		addThirdPlatformSupport(platformName, null);
	}

	public void addThirdPlatformSupport(String platformName, Map<String, String> config) {
		thirdPlatformList.add(new ThirdPlatformConfig(platformName, config));
	}

	public boolean autoLogin() {
		return autoLogin;
	}

	public boolean enableCheckVersion() {
		return checkVersion;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getBase_url_com() {
		return base_url_com;
	}

	public String getBase_url_com_backup() {
		return base_url_com_backup;
	}

	public String getChannelId() {
		return channelId;
	}


	public Context getContext() {
		return context;
	}

	public String getExtraAttribute(String key) {
		// Returns null for a key that is neither set in code nor present as an unmatched RunConfig
		// attribute.
		return extraAttrMap.get(key);
	}

	public Map<String, String> getExtraAttributeMap() {
		// Returns the backing map itself, so changes made through it change this config.
		return extraAttrMap;
	}

	public Locale getLocale() {
		return locale;
	}

	public int getScreenOrientation() {
		return screenOrientation;
	}

	public List<ThirdPlatformConfig> getThirdPlatformList() {
		// Returns the live list that addThirdPlatformSupport appends to.
		return thirdPlatformList;
	}

	public boolean isDebug() {
		return debug;
	}
	
	public boolean isForeign(){
		return foreign;
	}

	public boolean isGift() {
		return gift;
	}
	
	public boolean isRealNameRegSwitch(){
		return realNameRegSwitch;
	}

	public boolean isRegister() {
		// Nothing in the XML sets this flag; it is false unless setRegister is called.
		return register;
	}

	public boolean isShowToolbar() {
		return showToolbar;
	}

	public boolean isSwitchuser() {
		return switchuser;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setCheckVersion(boolean checkVersion) {
		this.checkVersion = checkVersion;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public void setExtraAttribute(String key, String value) {
		extraAttrMap.put(key, value);
	}

	public void setLocale(Locale lc) {
		locale = lc;
	}

	public void setRegister(boolean register) {
		this.register = register;
	}

	public void setScreenOrientation(int newOrientation) {
		screenOrientation = newOrientation;
	}

	public void setShowToolbar(boolean showToolbar) {
		this.showToolbar = showToolbar;
	}

	public void setSwitchuser(boolean switchuser) {
		this.switchuser = switchuser;
	}
}
