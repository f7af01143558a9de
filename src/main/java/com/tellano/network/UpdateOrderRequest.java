/*
 * Reports a payment order's final status to the pay endpoint. It posts the order id, a status code
 * (FAILED, CANCEL or SUCCESS), any extra pairs, the active user's id and the app and channel ids.
 * No progress dialog is shown, and the callbacks split on code 0 like the other requests.
 */
package com.tellano.network;

import com.cyroza.network.PTResponse;
import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.utils.TellanoString;

import java.util.Map;

public abstract class UpdateOrderRequest extends TellanoRequest {

	public static final int FAILED = 1;
	public static final int CANCEL = 2;
	public static final int SUCCESS = 3;
	
	public UpdateOrderRequest(String tellanoOrderId, int status) {
		this(tellanoOrderId, status, null);
	}
	
	public UpdateOrderRequest(String tellanoOrderId, int status, Map<String, String> extra) {
		this.setRequestAddress(NetworkUtil.getHostAddress("pay") + "/api/pay/update_order");
		this.addParam("tellano_order_id", tellanoOrderId);
		// Sent as a decimal string; for example, SUCCESS becomes "3".
		this.addParam("status", "" + status);
		if (extra != null) {
			for(Map.Entry<String, String> entry : extra.entrySet()) {
				this.addParam(entry.getKey(), entry.getValue());
			}
		}
		
		showProgressDialog = false;
		User activeUser = TellanoController.getInstance().getUserSession().getActiveUser();
		// With no active user, the id "-1" is sent instead.
		this.addParam("user_id", activeUser == null ? "-1" : activeUser.getUserId());
		this.addParam("app_id", TellanoController.getInstance().getAppId());
		this.addParam("channel_id", TellanoController.getInstance().getChannelId());
		
		// With the dialog switched off, this text appears only if enableProgressDialog(true) is
		// called before connecting.
		loadingString = TellanoString.network_loading_pay;
		
		this.setResponse(createRealResponse());
	}

	protected abstract void onUpdateOrderSuccess();

	protected abstract void onUpdateOrderFailed(int code, String errorMessage);

	private PTResponse createRealResponse() {
		return new PTResponse() {
			@Override
			public void onResponse(PTResult result) {

				int code = result.getCode();
				
				if (code == 0) {

					onUpdateOrderSuccess();

				} else {
					
					onUpdateOrderFailed(code, NetworkUtil.getCommonErrorMessage(code));
					
				}

			}
		};
	}
	
}
