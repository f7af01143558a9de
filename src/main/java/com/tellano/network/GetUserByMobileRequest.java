/*
 * Looks up the username linked to a mobile number through the get_user_by_mobile endpoint. On
 * result code 0, the handler reads username from the response data and hands it to
 * onGetUserByMobileSuccess; any other code goes to onGetUserByMobileFailed.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetUserByMobileRequest extends TellanoRequest {

	public GetUserByMobileRequest(String mobile) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/get_user_by_mobile");
		this.addParam("mobile", mobile);
		this.setResponse(createRealResponse());
	}

	protected abstract void onGetUserByMobileFailed(int code, String errorMessage);

	protected abstract void onGetUserByMobileSuccess(String username);

	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				JSONObject data = result.getData();
				if (code == 0) {
					// If data has no readable username, the JSONException is only logged, and
					// neither the success callback nor the failure callback is called.
					try {
						onGetUserByMobileSuccess(data.getString("username"));
					} catch (JSONException e) {
						PTDebug.log_warning(e);
					}
				} else {
					onGetUserByMobileFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
