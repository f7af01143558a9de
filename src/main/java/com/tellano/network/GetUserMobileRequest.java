/*
 * Fetches the mobile number bound to an account by posting the username and password to the
 * get_user_mobile endpoint. A success reads mobile from the response data and passes it to
 * onGetUserMobileSuccess; a nonzero code goes to onGetUserMobileFailed with the shared error
 * message.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetUserMobileRequest extends TellanoRequest {

	public GetUserMobileRequest(String username, String password) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/get_user_mobile");
		this.addParam("username", username);
		this.addParam("password", password);
		this.setResponse(createRealResponse());
	}

	protected abstract void onGetUserMobileFailed(int code, String errorMessage);

	protected abstract void onGetUserMobileSuccess(String mobile);

	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				JSONObject data = result.getData();
				if (code == 0) {
					// When mobile is absent from data, getString throws; the exception is logged
					// and no callback is made for this response.
					try {
						onGetUserMobileSuccess(data.getString("mobile"));
					} catch (JSONException e) {
						PTDebug.log_warning(e);
					}
				} else {
					onGetUserMobileFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
