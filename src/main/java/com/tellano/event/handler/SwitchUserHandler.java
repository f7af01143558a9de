/*
 * Splits account-switch events into callbacks. A logout of an actual user goes to onOldUserLogout,
 * and each login outcome closes the progress dialog first. It is not a once-handler and never
 * unregisters itself, so it hears every later login and logout until it is replaced.
 */
package com.tellano.event.handler;

import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.event.Handle;
import com.tellano.event.UserLoginEvent;
import com.tellano.event.UserLogoutEvent;

/**
 * Follows a switch of account: the old user's logout, then the new user's login.
 */
public abstract class SwitchUserHandler implements EventHandler {

	@Handle(UserLogoutEvent.class)
	private void onUserLogout(UserLogoutEvent event) {
		// Result 1, nobody logged in, is ignored.
		if (event.getResult() == 0) {
			onOldUserLogout(event.getUser());
		}
	}

	@Handle(UserLoginEvent.class)
	private void onUserLogin(UserLoginEvent event) {
		switch (event.getResult()) {
		case 0: // 新用户登录
			TellanoController.getInstance().closeProgressDialog();
			onNewUserLogin(event.getUser());
			break;
		case 1: // 用户取消
			TellanoController.getInstance().closeProgressDialog();
			onUserCancel();
			break;
		case 2: // 登录失败
			TellanoController.getInstance().closeProgressDialog();
			onLoginFailed();
			break;
		}
	}

	protected abstract void onLoginFailed();

	protected abstract void onNewUserLogin(User user);

	protected abstract void onOldUserLogout(User user);

	protected abstract void onUserCancel();

}
