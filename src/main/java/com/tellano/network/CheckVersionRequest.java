/*
 * Compares the installed version code with the newest one the server reports. The constructor
 * reads the local code once; it sends that code and also captures it in the response handler, so
 * the request and the comparison use the same number. A subclass receives exactly one of three
 * callbacks: failed, new version or latest.
 */
package com.tellano.network;

import android.content.Context;

import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;

import org.json.JSONObject;

/**
 * Asks the server for the app's newest version; data carries download_url, size, version_name,
 * version_code and description.
 */
public abstract class CheckVersionRequest extends TellanoRequest {

	public CheckVersionRequest() {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/check_version");
		int versionCode = getVersionCode();
		this.addParam("version_code", String.valueOf(versionCode));
		this.setResponse(createRealResponse(versionCode));
	}

	protected abstract void onNewVersion(JSONObject data);

	protected abstract void onLastestVersion();

	protected abstract void onCheckVersionFailed(int code, String message);

	/**
	 * Reads versionCode from the installed package through the controller's context; if that
	 * lookup throws, the warning is logged and 0 is returned, so any positive server version_code
	 * then counts as newer.
	 */
	private static int getVersionCode() {
		Context context = TellanoController.getInstance().getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			PTDebug.log_warning(e);
			return 0;
		}
	}

	private PTResponse createRealResponse(final int versionCode) {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				JSONObject data = result.getData();
				if (code != 0) {
					onCheckVersionFailed(code, NetworkUtil.getCommonErrorMessage(code));
				} else if (data != null && data.optInt("version_code") > versionCode) {
					onNewVersion(data);
				} else {
					onLastestVersion();
				}
			}
		};
	}

}
