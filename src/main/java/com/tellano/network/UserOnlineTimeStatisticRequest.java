/*
 * Reports a user's online time for an app and maps the JSON reply to one of three abstract
 * callbacks. It follows the same steps as the identity-status request: the address comes from the
 * "user" host, a static parameter map is packed into "a", the progress dialog is turned off, and a
 * reply handler branches on "ret".
 */
package com.tellano.network;

import android.util.Log;

import com.cyroza.network.PTResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserOnlineTimeStatisticRequest extends TellanoRequest {
    
    /**
     * Shared by all instances of this class and separate from the identity request's map; each
     * construction rewrites the same four keys.
     */
    public static Map<String, String> paramMap = new HashMap<String, String>();
    
    public UserOnlineTimeStatisticRequest(String appId, String userId){
        
    	String path = "/api/usercenter/user_online";
        setRequestAddress(NetworkUtil.getHostAddress("user") + path);

        Log.d("rgamedemo", NetworkUtil.getHostAddress("user") + path);
		Log.d("rgamedemo", "appId = " + appId);
		Log.d("rgamedemo", "userId = " + userId);
		Log.d("rgamedemo", "ts = " + String.valueOf(System.currentTimeMillis() / 1000L));
        
        paramMap.put("app_id", appId);
        paramMap.put("user_id", userId);
        paramMap.put("ts", String.valueOf(System.currentTimeMillis() / 1000L));
        paramMap.put("min", "1");
        
        addParam("a", NetworkUtil.makeDataString(paramMap));

        enableProgressDialog(false);

        setResponse(createRealResponse());
    }

    private PTResponse createRealResponse() {
        return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {
				Log.d("rgamedemo", "UserOnlineTimeStatisticRequest response = " + result.getData());

				int ret;
				int should_offline;

				JSONObject retData = result.getData();

				if (retData != null ) {
					try {
						ret = retData.getInt("ret");
						// "should_offline" is read before branching, so a reply that lacks it goes
						// to the error callback even when "ret" is -1.
						should_offline = retData.getInt("should_offline");

					// Only 0 counts as success and passes should_offline on; -1 means fail; -5 and
					// any other code mean error, e.g. ret 3 calls onUserOnlineTimeStatisticError.
					if (ret == 0) {
						onUserOnlineTimeStatisticSuccess(should_offline);
						} else if (ret == -1) {
						onUserOnlineTimeStatisticFail();
						} else if (ret == -5) {
						onUserOnlineTimeStatisticError();
						} else {
						onUserOnlineTimeStatisticError();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						onUserOnlineTimeStatisticError();
					}
				} else {
					// A reply with no JSON data is treated as an error, not as a fail.
					onUserOnlineTimeStatisticError();
				}
			}
        };
    }
    
    abstract protected void onUserOnlineTimeStatisticSuccess(int should_offline);
    abstract protected void onUserOnlineTimeStatisticFail();
    abstract protected void onUserOnlineTimeStatisticError();
}
