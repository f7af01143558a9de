/*
 * Base class for every request in this package. It adds app_id, lang and udid, packs all
 * parameters into one encrypted POST value on the first connect, and shows and hides the progress
 * dialog around each connection. It retries once against the backup host after transport-type
 * failures. The constructor installs its own wrapper as the PTRequest response, so later
 * setResponse calls only choose where that wrapper forwards.
 */
package com.tellano.network;

import android.util.Log;

import com.cyroza.network.PTRequest;
import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.controller.SystemInfo;
import com.tellano.utils.TellanoString;

public class TellanoRequest extends PTRequest {

	protected static final String TAG = "rgamearequest";
	
	/**
	 * Key of the single POST parameter that replaces all the others once the map is packed.
	 */
	protected String POST_DATA_KEY = "a";
	
	private PTResponse realResponse;
	
	private boolean firstConnect = true;
	
	protected boolean showProgressDialog = true;
	protected String loadingString = TellanoString.network_loading_loading;

	public TellanoRequest() {
		this.addParam("app_id", TellanoController.getInstance().getAppId());
		this.addParam("lang", TellanoController.getInstance().getAppLanguage());
		this.addParam("udid", SystemInfo.udid);
		super.setResponse(createResponse());
	}
	
	
	private String getBackupAddress(){
		String originalAddress = getRequestAddress();
		int index = originalAddress.indexOf("/gamesdk-server");
		String endString = originalAddress.substring(index,originalAddress.length());
		return "http://" + NetworkUtil.sHostAddressBackup + endString;
	}
	
	
	// result codes after which the request is retried once on the backup host
	private boolean needRetry(PTResult result){
		return result.getCode() == CODE_TIMED_OUT || result.getCode() == CODE_HTTP_ERROR 
				|| result.getCode() == CODE_UNKNOWN_ERROR || result.getCode() == CODE_BAD_RESPONSE;
	}

	@Override
	public PTRequest setResponse(PTResponse response) {
		// Subclass constructors call this after the base constructor has already given super the
		// retry wrapper, so it only replaces the forwarding target.
		this.realResponse = response;
			PTDebug.log_error("TellanoRequest setResponse22222222222222222222 = " + response);
			return this;
	}

	@Override
	protected void onConnectStart() {
		super.onConnectStart();
		if (showProgressDialog) {
			TellanoController.getInstance().showProgressDialog(loadingString);
		}
		
		// Only the first attempt packs the map. On the retry, paramMap already holds the single
		// encrypted entry, and packing it again would wrap that value a second time.
		if(firstConnect){
			String postDataString = NetworkUtil.makeDataString(paramMap);
			paramMap.clear();
			paramMap.put(POST_DATA_KEY, postDataString);
		}

	}

	@Override
	protected void onConnectStop() {
		super.onConnectStop();
		if (showProgressDialog) {
			TellanoController.getInstance().closeProgressDialog();
		}
	}
	
	private PTResponse createResponse() {
		return new PTResponse() {
			
			@Override
			public void onResponse(PTResult result) {
				
				Log.e("", "realResponse = " + realResponse);
				
				// firstConnect is cleared before connect(), so a second failure is forwarded to
				// the real handler instead of retrying again.
				if(needRetry(result) && firstConnect){
					firstConnect = false;
					setRequestAddress(getBackupAddress());
					connect();
				}else{
					realResponse.onResponse(result);
				}
				
			}
		};
	}

	// ##################
	// ## set get
	// ##################
	
	public void enableProgressDialog(boolean enable) {
		this.showProgressDialog = enable;
	}
	
	public String getLoadingString() {
		return loadingString;
	}

	public boolean isShowProgressDialog() {
		return showProgressDialog;
	}

	public PTRequest setLoadingString(String loadingString) {
		this.loadingString = loadingString;
		return this;
	}
	
}
