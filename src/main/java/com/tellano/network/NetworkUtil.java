/*
 * Holds the server host addresses and the helpers that every request in this package shares.
 * setHostAddress fills the static host fields from a run configuration, and getHostAddress turns
 * them into the URL prefix that each request constructor puts before its API path. makeDataString
 * packs a request's parameter map into one encrypted payload string, and getCommonErrorMessage
 * turns a result code into a user-facing string. setHostAddress has to run before any request is
 * built, because constructors read the host fields directly.
 */
package com.tellano.network;

import com.cyroza.network.PTRequest;
import com.cyroza.utils.PTDebug;
import com.cyroza.utils.PTEncryptUtil;
import com.tellano.engine.TellanoRunConfig;
import com.tellano.engine.controller.Constants;
import com.tellano.engine.controller.TellanoController;
import com.tellano.utils.TellanoString;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkUtil {
	
	public static String sHostAddress;
	/**
	 * Backup host with no path segment; TellanoRequest takes the path from the original address
	 * when it retries here.
	 */
	public static String sHostAddressBackup;
	public static String sBiHostAddressBackup;
	
	/**
	 * Codes with no case keep the default server-error string, so -10 and any unlisted code give
	 * the same message; -117 and -120 also share one string.
	 */
	public static String getCommonErrorMessage(int code) {
		String message = TellanoString.network_server_error;
		switch (code) {
		case PTRequest.CODE_NETWORK_NOT_AVAILABLE:
			message = TellanoString.network_not_available;
			break;
		case PTRequest.CODE_TIMED_OUT:
			message = TellanoString.network_timed_out;
			break;
		case PTRequest.CODE_UNKNOWN_ERROR:
			message = TellanoString.network_unknown_error;
			break;	
		case -16:
			message = TellanoString.network_invalid_relogin;
			break;
		case -8001:
			message = TellanoString.alreay_upgrade;
			break;
		case -10:
			message = TellanoString.network_server_error;
			break;
		case -107:
			message = TellanoString.network_register_username_exists;
			break;
		case -28001:
			message = TellanoString.network_tp_invalid_relogin;
			break;
		case -28003:
			message = TellanoString.bound_account_already;
			break;
		case -104:
			message = TellanoString.network_login_password_incorrect;
			break;
		case -103:
			message = TellanoString.account_not_exists;
			break;
		case -137://身份证号码已存在
			message = TellanoString.identification_id_exist;
			break;
		case -136://真实姓名格式错误
			message = TellanoString.real_name_format_incorrect;
			break;
		case -135://身份证号码格式错误
			message = TellanoString.identification_id_format_incorrect;
			break;
		case -132:
			message = TellanoString.bound_mobile_already;
			break;
		case -131:
			message = TellanoString.bound_email_already;
			break;
		case -130:
			message = TellanoString.network_auth_code_limited;
			break;
		case -129:
			message = TellanoString.network_mobile_code_hour_limited;
			break;	
		case -128:
			message = TellanoString.network_mobile_not_binding;
			break;
		case -127:
			message = TellanoString.network_mobile_not_send_auth_code;
			break;	
		case -126:
			message = TellanoString.network_auth_code_expire;
			break;	
		case -125:
			message = TellanoString.network_auth_code_error;
			break;
		case -124:
			message = TellanoString.network_send_message_code_failed;
			break;
		case -123:
			message = TellanoString.network_mobile_code_limited;
			break;
		case -122:
			message = TellanoString.network_mobile_has_been_bound;
			break;
		case -121:
			message = TellanoString.mobile_format_incorrect;
			break;
		case -120:
			message = TellanoString.network_email_has_been_bound;
			break;
		case -119:
			message = TellanoString.email_send_faild;
			break;
		case -118:
			message = TellanoString.network_email_not_exists;
			break;
		case -117:
			message = TellanoString.network_email_has_been_bound;
			break;
		case -116:
			message = TellanoString.email_format_incorrect;
			break;
		}
		return message;
	}
	
	public static String makeDataString(Map<String, String> params) {
		
		// In debug builds the caller's own map gains testing=1 before encoding, so the flag is
		// covered by the sign.
		if (Constants.DEBUG || TellanoController.GAME_DEBUG) {
			params.put("testing", "1");
		}
		
		JSONObject object = new JSONObject(params);
        PTDebug.log_operation("params : " + object.toString());
        // The sign is computed over the URL-encoded JSON followed by the app key, and that same
        // encoded string is sent as data, so both come from identical input.
        String params_encode_urlString = URLEncoder.encode(object.toString());
        String appKey = TellanoController.getInstance().getAppKey();
        String signString = PTEncryptUtil.encryptString(params_encode_urlString + appKey);
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("sign", signString);
			jsonObject.put("data", params_encode_urlString);
		} catch (JSONException e) {
		}
        // The whole {sign, data} object goes through aesEncrypt, and the result becomes the only
        // value the request posts.
        return PTEncryptUtil.aesEncrypt(jsonObject.toString());
	}
	
	
	public static void setHostAddress(TellanoRunConfig runConfig) {
		try {
			sHostAddress = runConfig.getBase_url_com() +"/" +"gamesdk-server";
			// A null or empty backup URL falls back to the primary base URL, so a retry then goes
			// to the same host.
			if(runConfig.getBase_url_com_backup() != null && !runConfig.getBase_url_com_backup().equals("")) {
				sHostAddressBackup = runConfig.getBase_url_com_backup();
			} else {
				sHostAddressBackup = runConfig.getBase_url_com();
			}
			sBiHostAddressBackup = sHostAddressBackup;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getHostAddress(String name) {
		return "http://" + sHostAddress;
	}
	
	
}
