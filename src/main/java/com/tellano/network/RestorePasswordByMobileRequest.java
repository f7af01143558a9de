/*
 * Resets a password with a mobile number and its message code by posting mobile, message_code and
 * the new password. Code 0 calls the success callback, and any other code calls the failure
 * callback with the common error message.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;

public abstract class RestorePasswordByMobileRequest extends TellanoRequest {

	public RestorePasswordByMobileRequest(String mobile, String messageCode, String password) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/password_reset_by_mobile");
		this.addParam("mobile", mobile);
		this.addParam("message_code", messageCode);
		this.addParam("password",password);
		this.setResponse(createRealResponse());
	}

	protected abstract void onRestorePasswordByMobileSuccess();
	
	protected abstract void onRestorePasswordByMobileFailed(int code, String errorMessage);
	
	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {

				int code = result.getCode();
				// The response data is never read; only the result code decides which callback
				// runs.
				if (code == 0) {
					onRestorePasswordByMobileSuccess();
				} else {
					onRestorePasswordByMobileFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}

			}
		};
	}
	
}
