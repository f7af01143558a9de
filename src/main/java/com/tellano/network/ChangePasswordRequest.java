/*
 * Changes an account's password by posting the username with the old and new passwords to the
 * change_password endpoint. The constructor fills the request, then installs a handler that calls
 * onChangePasswordSuccess for result code 0 and onChangePasswordFailed, with the code and its
 * common message, for any other code.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;

public abstract class ChangePasswordRequest extends TellanoRequest {

	public ChangePasswordRequest(String username, String oldPassword, String newPassword) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/change_password");
		this.addParam("username", username);
		this.addParam("old_password", oldPassword);
		this.addParam("new_password", newPassword);
		this.setResponse(createRealResponse());
	}

	protected abstract void onChangePasswordFailed(int code, String errorMessage);

	protected abstract void onChangePasswordSuccess();

	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				if (code == 0) {
					onChangePasswordSuccess();
				} else {
					onChangePasswordFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
