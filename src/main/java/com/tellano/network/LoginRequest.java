/*
 * Logs in with a username and password at the login endpoint. Before sending, the constructor
 * chooses the progress display from the controller's cached user info. On success, the handler
 * stores the response's binding_arr on the controller, then passes the sent credentials and four
 * returned fields to onLoginSuccess; a nonzero code calls onLoginFailed instead.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;
import com.tellano.utils.TellanoString;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginRequest extends TellanoRequest {

	public LoginRequest(final String username, final String password) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/login");
		this.addParam("username", username);
		this.addParam("password", password);

		// If the cached info says getClickNoneLogin, the progress dialog is turned off. Otherwise
		// the login loading text is set, but only for user types other than the guest type string;
		// a guest keeps the default loadingString.
		if(TellanoController.getInstance().getUserInfoCache().getClickNoneLogin()) {
			enableProgressDialog(false);
		} else {
			if (! "rayjoy_guest".equals(TellanoController.getInstance().getUserInfoCache().getUsertype())) {
				loadingString = TellanoString.network_loading_login;
			}
		}

		this.setResponse(createRealResponse(username, password));
	}

	protected abstract void onLoginFailed(int code, String errorMessage);

	protected abstract void onLoginSuccess(String username, String password, String userId, String displayName, String loginToken, String userType);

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
						// This runs before onLoginSuccess so that the callback can already read
						// the bindings. optJSONArray gives null when binding_arr is absent, and
						// that null is what gets stored.
						TellanoController.getInstance().setBinding_arr(data.optJSONArray("binding_arr"));
						onLoginSuccess(username, password, userId, displayName, loginToken, userType);
					} catch (JSONException e) {
						PTDebug.log_warning(e);
					}
				} else {
					onLoginFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}

}
