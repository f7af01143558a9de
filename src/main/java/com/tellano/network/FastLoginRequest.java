/*
 * Asks the fast_login endpoint for a login without sending any credentials; on success the
 * response's data supplies the whole identity: username, password, user id, display name, login
 * token and user type. The handler installed by the constructor passes these six strings to
 * onFastLoginSuccess, or passes the code to onFastLoginFailed.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FastLoginRequest extends TellanoRequest {

	public FastLoginRequest() {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/fast_login");

		this.setResponse(createRealResponse());
	}

	protected abstract void onFastLoginFailed(int code, String errorMessage);

	protected abstract void onFastLoginSuccess(String username, String password, String userId, String displayName, String loginToken, String userType);

	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				JSONObject data = result.getData();
				if (code == 0) {
					// getString throws if any of the six keys is missing or cannot be read as a
					// string; the catch then only logs, so neither callback runs for that
					// response.
					try {
						String username = data.getString("username");
						String password = data.getString("password");
						String userId = data.getString("user_id");
						String displayName = data.getString("display_name");
						String loginToken = data.getString("login_token");
						String userType = data.getString("user_type");
						onFastLoginSuccess(username, password, userId, displayName, loginToken, userType);
					} catch (JSONException e) {
						PTDebug.log_warning(e);
					}
				} else {
					onFastLoginFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
