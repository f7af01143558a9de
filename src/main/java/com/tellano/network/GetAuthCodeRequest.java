/*
 * Asks the get_auth_code endpoint to send an SMS code to the given mobile number. Result code 0
 * calls onGetAuthCodeSuccess, which receives no arguments; any other code calls
 * onGetAuthCodeFailed with NetworkUtil's common message for that code.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;

public abstract class GetAuthCodeRequest extends TellanoRequest {

	public GetAuthCodeRequest(String mobile) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/get_auth_code");
		this.addParam("mobile", mobile);
		this.setResponse(createRealResponse());
	}

	protected abstract void onGetAuthCodeFailed(int code, String errorMessage);

	protected abstract void onGetAuthCodeSuccess();

	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				if (code == 0) {
					onGetAuthCodeSuccess();
				} else {
					onGetAuthCodeFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
