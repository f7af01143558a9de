package com.tellano.event.handler;

import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.event.Handle;
import com.tellano.event.UserLoginEvent;

public abstract class UserLoginHandler implements EventHandler {

	@Handle(UserLoginEvent.class)
	private void onUserLogin(UserLoginEvent event) {
		// A success or a cancel ends the login: a screen closed later sends this handler nothing. After
		// a failure the player may still log in on the screen.
		if (event.getResult() != 2) {
			TellanoController.getInstance().getEventManager().unRegisterEventHandler(this);
		}
		switch (event.getResult()) {
		case 0: // 登录成功
			TellanoController.getInstance().closeProgressDialog();
			onLoginSuccess(event.getUser());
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

	protected abstract void onLoginSuccess(User user);

	protected abstract void onLoginFailed();

	protected abstract void onUserCancel();

}
