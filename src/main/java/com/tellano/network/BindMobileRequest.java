/*
 * Binds a mobile number to an account by posting credentials, the number, its SMS code and a type
 * value to the bind_mobile endpoint. The handler installed last maps result code 0 to
 * onBindMobileSuccess and any other code to onBindMobileFailed with NetworkUtil's common message.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;

public abstract class BindMobileRequest extends TellanoRequest {

	public BindMobileRequest(String username, String password, final String mobile, String messageCode, String type) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/bind_mobile");
		this.addParam("username", username);
		this.addParam("password", password);
		this.addParam("mobile", mobile);
		this.addParam("message_code", messageCode);
		this.addParam("type", type);
		this.setResponse(createRealResponse(mobile));
	}

	protected abstract void onBindMobileFailed(int code, String errorMessage);

	protected abstract void onBindMobileSuccess(String mobile);

	/**
	 * The mobile number passed to the success callback is the one captured from the constructor,
	 * not a value taken from the response.
	 */
	private PTResponse createRealResponse(final String mobile) {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				if (code == 0) {
					onBindMobileSuccess(mobile);
				} else {
					onBindMobileFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
