/*
 * Submits real-name verification by posting the username, password, real name and ID number. Code
 * 0 calls onUserIdentificationSuccess, and any other code calls onUserIdentificationFailed with
 * the common message; codes -135 to -137 map to the ID-format, name-format and duplicate-ID
 * strings.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;

public abstract class UserIdentificationRequest extends TellanoRequest {

	/**
	 * 用戶實名認證
	 * @param username 用戶名
	 * @param password 密碼
	 * @param realName 真實姓名
	 * @param identifyId 身份證
	 */
	public UserIdentificationRequest(String username, String password, String realName, String identifyId) {
		this.setRequestAddress(NetworkUtil.getHostAddress("user") + "/api/usercenter/user_identification");
		this.addParam("username", username);
		this.addParam("password", password);
		this.addParam("real_name", realName);
		this.addParam("identify_id", identifyId);
		this.setResponse(createRealResponse());
	}

	protected abstract void onUserIdentificationFailed(int code, String errorMessage);
	
	protected abstract void onUserIdentificationSuccess();
	
	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {

				// Only the result code decides the outcome; the response data is not read.
				int code = result.getCode();
				if (code == 0) {
					// 成功
					onUserIdentificationSuccess();
				} else {
					//失敗
					onUserIdentificationFailed(code, NetworkUtil.getCommonErrorMessage(code));
				}

			}
		};
	}
	
}
