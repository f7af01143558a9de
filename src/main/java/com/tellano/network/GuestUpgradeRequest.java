/*
 * Turns a guest account into a named account by posting the new username and password together
 * with the guest's login token and user id, plus an optional email and an optional mobile number
 * with its SMS code. On success, the callback combines the credentials that were sent with the
 * user id, display name, token and type that the response returns.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;
import com.tellano.utils.VerifyUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GuestUpgradeRequest extends TellanoRequest {

	public GuestUpgradeRequest(final String username, final String password, String email, String loginToken, String userId, String mobile, String messageCode) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/guest_upgrade");
		this.addParam("username", username);
		this.addParam("password", password);
		// Email, mobile and messageCode are each sent only when non-null and non-empty, so a blank
		// field leaves its key out of the request instead of sending an empty value.
		if (VerifyUtil.notEmpty(email)) {
			this.addParam("email", email);
		}
		this.addParam("login_token", loginToken);
		this.addParam("user_id", userId);
		if (VerifyUtil.notEmpty(mobile)) {
			this.addParam("mobile", mobile);
		}
		if (VerifyUtil.notEmpty(messageCode)) {
			this.addParam("message_code", messageCode);
		}
		this.setResponse(createRealResponse(username, password));
	}

	protected abstract void onGuestUpgradeFailed(int code, String errorMessage);

	protected abstract void onGuestUpgradeSuccess(String username, String password, String userId, String displayName, String loginToken, String userType);

	/**
	 * Username and password are captured from the constructor because the response does not return
	 * them; only the remaining four values are read from data, and a missing key is logged without
	 * calling either callback.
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
						String displayName = data.getString("display_name");
						String loginToken = data.getString("login_token");
						String userType = data.getString("user_type");
						onGuestUpgradeSuccess(username, password, userId, displayName, loginToken, userType);
					} catch (JSONException e) {
						PTDebug.log_warning(e);
					}
				} else {
					onGuestUpgradeFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
