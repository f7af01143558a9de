/*
 * Logs in through a third-party account by posting the provider name, access token, optional extra
 * data and provider uid. When asked, it also sends the current or the tourist session credentials,
 * and it sets how the progress dialog behaves. On code 0 it stores the binding array on the
 * controller, then passes the user fields and any tp_name and tp_uid from extra_data to
 * onLoginSuccess; otherwise onLoginFailed gets the common message.
 */
package com.tellano.network;

import android.text.TextUtils;
import android.util.Log;

import com.cyroza.network.PTResponse;
import com.tellano.engine.controller.TellanoController;
import com.tellano.utils.TellanoString;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class TPLoginRequest extends TellanoRequest {
	
	public TPLoginRequest(String tp_name, String accessToken, Map<String, String> extra_data, boolean useTouristUserId, String tpUid)  {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/logintp");
		this.addParam("tp_name", tp_name);
		this.addParam("app_id", TellanoController.getInstance().getAppId());
		this.addParam("lang", TellanoController.getInstance().getAppLanguage());
		this.addParam("access_token", accessToken);
		
		Log.d("TellanoRequest", "app_id=>"+TellanoController.getInstance().getAppId());
		Log.d("TellanoRequest", "lang=>"+TellanoController.getInstance().getAppLanguage());
		Log.d("TellanoRequest", "channel_id=>"+TellanoController.getInstance().getChannelId());
		
		if (extra_data != null) {
			// The extra map is sent as one JSON string under extra_data, not as separate
			// parameters.
			JSONObject json = new JSONObject(extra_data);
			this.addParam("extra_data", json.toString());
		}
		if (tpUid != null) {
			this.addParam("tp_uid", tpUid);
		}
		
		
		// A logged-in session wins. Only when its token and user id are both empty (null or "")
		// are the tourist pair sent instead, so the two pairs are never mixed.
		if (useTouristUserId) {
			String loginToken = TellanoController.getInstance().getUserInfoCache().getLoginToken();
			String userId = TellanoController.getInstance().getUserInfoCache().getUserId();
			if (TextUtils.isEmpty(loginToken) && TextUtils.isEmpty(userId)) {
				loginToken = TellanoController.getInstance().getUserInfoCache().getTouristLoginToken();
				userId = TellanoController.getInstance().getUserInfoCache().getTouristUserId();
			}
			this.addParam("user_id", userId);
			this.addParam("login_token", loginToken);
		}
		
		this.addParam("channel_id", TellanoController.getInstance().getChannelId());
		
		// A no-login click turns the dialog off. A user type other than the guest type keeps it on
		// with the login text. The guest type keeps the inherited default, which is the dialog on
		// with generic loading text.
		if(TellanoController.getInstance().getUserInfoCache().getClickNoneLogin()) {
			enableProgressDialog(false);
		} else if (! "rayjoy_guest".equals(TellanoController.getInstance().getUserInfoCache().getUsertype())) {
			enableProgressDialog(true);
			loadingString = TellanoString.network_loading_login;
		}
		
		this.setResponse(createRealResponse());
		
	}

	protected abstract void onLoginFailed(int code, String errorMessage);

	protected abstract void onLoginSuccess(String user_id, String displayname, String loginToken, String tp_name, String tp_uid);

	private PTResponse createRealResponse(){
		return new PTResponse() {
			
			@Override
			public void onResponse(PTResult result) {
				int code = result.getCode();
				JSONObject data = result.getData();
				if (code == 0) {

					// optString yields "" for missing fields, so an incomplete success body never
					// reaches the failure callback here.
					String user_id = data.optString("user_id");
					String display_name = data.optString("display_name");
					String loginToken = data.optString("login_token");
					JSONArray bindingArr = data.optJSONArray("binding_arr");
					
					TellanoController.getInstance().setBinding_arr(bindingArr);
					
					JSONObject extraJsonData = data.optJSONObject("extra_data");
					String tp_name = null;
					String tp_uid = null;
					if (extraJsonData != null) {
						tp_name = extraJsonData.optString("tp_name", null);
						tp_uid = extraJsonData.optString("tp_uid", null);
					}
					
					onLoginSuccess(user_id, display_name, loginToken, tp_name, tp_uid);
					
				} else {
					onLoginFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}
			}
		};
	}
}
