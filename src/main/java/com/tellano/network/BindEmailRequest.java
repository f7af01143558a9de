/*
 * Binds an email address to an account by posting username, password and email to the user host's
 * bind_email endpoint. The constructor sets address and parameters, then installs a handler that
 * turns result code 0 into onBindEmailSuccess and any other code into onBindEmailFailed.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;

public abstract class BindEmailRequest extends TellanoRequest {

	public BindEmailRequest(String username, String password, final String email) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/bind_email");
		this.addParam("username", username);
		this.addParam("password", password);
		this.addParam("email", email);
		this.setResponse(createRealResponse(email));
	}

	protected abstract void onBindEmailFailed(int code, String errorMessage);

	protected abstract void onBindEmailSuccess(String email);

	/**
	 * The email is captured here, so the success callback reports the address that was sent rather
	 * than anything read from the response.
	 */
	private PTResponse createRealResponse(final String email) {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				if (code == 0) {
					onBindEmailSuccess(email);
				} else {
					onBindEmailFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
