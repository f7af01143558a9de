/*
 * Logs in again with a stored user id and login token, using the same dialog rule as the
 * third-party login. A success body must carry user_id, display_name and login_token, or it is
 * reported as CODE_BAD_RESPONSE. user_type, binding_arr and extra_data are optional, and the
 * binding array is stored on the controller before onLoginSuccess runs.
 */
package com.tellano.network;

import android.util.Log;

import com.cyroza.network.PTResponse;
import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;
import com.tellano.utils.TellanoString;
import com.tellano.utils.VerifyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TokenLoginRequest extends TellanoRequest {
	
	public TokenLoginRequest(String userId, String loginToken) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/login_with_token");
		Log.d("rgamedemo", "user_id = " + userId);
		this.addParam("user_id", userId);
		this.addParam("login_token", loginToken);
		
		// A no-login click disables the dialog, non-guest types get the login text, and the guest
		// type keeps the default dialog with generic loading text.
		if(TellanoController.getInstance().getUserInfoCache().getClickNoneLogin()) {
			enableProgressDialog(false);
		} else if (! "rayjoy_guest".equals(TellanoController.getInstance().getUserInfoCache().getUsertype())) {
			enableProgressDialog(true);
			loadingString = TellanoString.network_loading_login;
		}
		
		this.setResponse(createRealResponse());
	}

	protected abstract void onLoginFailed(int code, String errorMessage);
	
	protected abstract void onLoginSuccess(String user_id, String display_name, String loginToken, String tp_name, String tp_uid, String userType);

	private PTResponse createRealResponse() {
		return  new PTResponse() {
			@Override
			public void onResponse( PTResult result ) {
				int code = result.getCode();
				JSONObject data = result.getData();
				if (code == 0) {
					
					try {
						
						String user_id = data.getString("user_id");
						String display_name = data.getString("display_name");
						String loginToken = data.getString("login_token");
						// optString returns "" when user_type is absent, so this field alone never
						// triggers the failure path.
						String usertype	= data.optString("user_type");
						JSONArray bindingArr = data.optJSONArray("binding_arr");
						TellanoController.getInstance().setBinding_arr(bindingArr);
						
						
						JSONObject extraJsonData = data.optJSONObject("extra_data");
						String tp_name = null;
						String tp_uid = null;
						if (extraJsonData != null) {
							tp_name = extraJsonData.optString("tp_name", null);
							tp_uid = extraJsonData.optString("tp_uid", null);
							// Values that VerifyUtil.notEmpty rejects become null, so an empty
							// provider value and an absent one reach onLoginSuccess the same way.
							if (! VerifyUtil.notEmpty(tp_name)) tp_name = null;
							if (! VerifyUtil.notEmpty(tp_uid)) tp_uid = null;
						}
						
						onLoginSuccess(user_id, display_name, loginToken, tp_name, tp_uid, usertype);
					} catch (JSONException e) {
						PTDebug.log_warning(e);
						onLoginFailed(CODE_BAD_RESPONSE, NetworkUtil.getCommonErrorMessage(CODE_BAD_RESPONSE));
					}
				} else {
					onLoginFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}
	
}
