/*
 * Registers an account by posting the username, the password and any non-empty email, mobile and
 * message code to the register endpoint. Code 0 passes the server's user_id to onRegisterSuccess,
 * and any other code passes the common error message to onRegisterFailed.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;
import com.tellano.utils.VerifyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RegisterRequest extends TellanoRequest {

	public RegisterRequest(final String username, final String password, String email, String mobile, String messageCode) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/register");
		this.addParam("username", username);
		this.addParam("password", password);
		
		// Optional fields are left out of the map entirely rather than sent as empty values.
		if (VerifyUtil.notEmpty(email)) {
			this.addParam("email", email);
		}

		if (VerifyUtil.notEmpty(mobile)) {
			this.addParam("mobile", mobile);
		}

		if (VerifyUtil.notEmpty(messageCode)) {
			this.addParam("message_code", messageCode);
		}

		this.setResponse(createRealResponse(username, password));
	}

	protected abstract void onRegisterFailed(int code, String errorMessage);

	protected abstract void onRegisterSuccess(String username, String password, String userId, String displayName);

	/**
	 * The username and password are captured so the success callback can return them together with
	 * the id the server assigns; the username also fills the display-name slot.
	 */
	private PTResponse createRealResponse(final String username, final String password) {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {

				int code = result.getCode();
				JSONObject data = result.getData();

				if (code == 0) {
					try {
						String userId = data.getString("user_id");
						// the username doubles as the display name
						onRegisterSuccess(username, password, userId, username);
					} catch (JSONException e) {
						PTDebug.log_warning(e);
					}
				} else {
					onRegisterFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
