/*
 * Checks an account's identification status through the is_identification endpoint, sending its
 * username and password. The handler reads only the result code: 0 calls
 * onIsIdentificationSuccess, and any other code calls onIsIdentificationFailed with the code and
 * NetworkUtil's common message for it.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;

public abstract class IsIdentificationRequest extends TellanoRequest {

	public IsIdentificationRequest(String username, String password) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/is_identification");
		this.addParam("username", username);
		this.addParam("password", password);
		this.setResponse(createRealResponse());
	}

	protected abstract void onIsIdentificationFailed(int code, String errorMessage);

	protected abstract void onIsIdentificationSuccess();

	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				if (code == 0) {
					onIsIdentificationSuccess();
				} else {
					onIsIdentificationFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
