/*
 * Dispatches a UserUpgradeEvent result code to success, cancel or failure callbacks, closing the
 * progress dialog first in each case.
 */
package com.tellano.event.handler;

import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.event.Handle;
import com.tellano.event.UserUpgradeEvent;

public abstract class UserUpgradeHandler implements OnceEventHandler {

	@Handle(UserUpgradeEvent.class)
	private void onUserUpgradeHandler(UserUpgradeEvent event) {
		// Code 1 is user cancel and 2 is failure; any other code calls nothing and leaves the
		// dialog open.
		switch (event.getResult()) {
		
		case 0: // 升级成功
		   	 TellanoController.getInstance().closeProgressDialog();
			// The event's user is passed unchanged to the subclass.
			onUpgradeSuccess(event.getUser());
			break;
			
		case 2: // 升级失败
			 TellanoController.getInstance().closeProgressDialog();
			onUpgradeFailed();
			break;
		case 1: // 用户取消
			 TellanoController.getInstance().closeProgressDialog();
			onUserCancel();
			break;
		}

	}
	
	/**
	 * 升级成功回调
	 * 
	 * @param user
	 */
	protected abstract void onUpgradeSuccess(User user);
	
	/**
	 * 升级失败回调
	 */
	protected abstract void onUpgradeFailed();
	
	/**
	 * 取消升级回调
	 */
	protected abstract void onUserCancel();
	
}
