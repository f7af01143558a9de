/*
 * Logs in with a username and password and reports through the tourist callbacks. A success body
 * needs all of user_id, display_name, login_token and user_type; if any one is missing, the
 * failure callback gets CODE_BAD_RESPONSE. Any other nonzero code goes to the failure callback
 * with a message.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;
import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;
import com.tellano.utils.TellanoString;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遊客登錄請求類
 *
 */
public abstract class TouristLoginRequest extends TellanoRequest {
	
	public TouristLoginRequest(final String username, final String password) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/login");
		this.addParam("username", username);
		// The map holds only the output of PTMD5Util.md5, never the password as given.
		this.addParam("password", PTMD5Util.md5(password));
		
		// This constructor never sets the dialog flag to true; it keeps the inherited default, and
		// only non-guest types switch to the login text.
		if(TellanoController.getInstance().getUserInfoCache().getClickNoneLogin()) {
			enableProgressDialog(false);
		} else {
			if (! "rayjoy_guest".equals(TellanoController.getInstance().getUserInfoCache().getUsertype())) {
				loadingString = TellanoString.network_loading_login;
			}
		}
		
		this.setResponse(createRealResponse(username, password));

	}

	protected abstract void onTouristLoginFailed(int code, String errorMessage);
	
	protected abstract void onTouristLoginSuccess(String username, String password, String user_id, String displayname, 
			String loginToken,  String userType);

	/**
	 * The captured password is the raw argument, so onTouristLoginSuccess receives it as given
	 * rather than the hashed value that was sent.
	 */
	private PTResponse createRealResponse(final String username, final String password) {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				JSONObject data = result.getData();
				if (code == 0) {
					try {
						String user_id = data.getString("user_id");
						String display_name = data.getString("display_name");
						String loginToken = data.getString("login_token");
						String usertype	= data.getString("user_type");						
						onTouristLoginSuccess(username, password, user_id, display_name, loginToken, usertype);
					} catch (JSONException e) {
						PTDebug.log_warning(e);
						onTouristLoginFailed(CODE_BAD_RESPONSE, NetworkUtil.getCommonErrorMessage(CODE_BAD_RESPONSE));
					}
				} else if (code == -104){
					onTouristLoginFailed(code, TellanoString.network_login_password_incorrect);
				} else {
					onTouristLoginFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}

			}
		};
	}
	
}
