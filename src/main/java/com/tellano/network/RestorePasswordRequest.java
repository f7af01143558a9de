/*
 * Requests a password reset for an email address; code 0 calls onRestorePasswordSuccess and any
 * other code calls onRestorePasswordFailed with the common message.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;

public abstract class RestorePasswordRequest extends TellanoRequest {

	public RestorePasswordRequest(String email) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/password_reset");
		this.addParam("email", email);
		this.setResponse(createRealResponse());
	}

	protected abstract void onRestorePasswordSuccess();
	
	protected abstract void onRestorePasswordFailed(int code, String errorMessage);
	
	private PTResponse createRealResponse() {
		return new PTResponse() {

			@Override
			public void onResponse(PTResult result) {

				// Only the code is checked here, and the response data is ignored.
				int code = result.getCode();
				if (code == 0) {
					onRestorePasswordSuccess();
				} else {
					onRestorePasswordFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}

			}
		};
	}
	
}
