/*
 * Sends a mobile number and its SMS code to the user host's auth_mobile endpoint and reports the
 * result through one of two subclass callbacks. The constructor sets the address and parameters,
 * then installs the handler built by createRealResponse.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;

public abstract class AuthMobileRequest extends TellanoRequest {

	public AuthMobileRequest(String mobile, String messageCode) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/auth_mobile");
		this.addParam("mobile", mobile);
		this.addParam("message_code", messageCode);
		this.setResponse(createRealResponse());
	}

	protected abstract void onAuthMobileFailed(int code, String errorMessage);

	protected abstract void onAuthMobileSuccess();

	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				// Result code 0 is the only success; any other code goes to onAuthMobileFailed
				// with the code and NetworkUtil's shared message for it.
				if (code == 0) {
					onAuthMobileSuccess();
				} else {
					onAuthMobileFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
