/*
 * Closes the controller's progress dialog, then calls onRegisterSuccess with the event's user for
 * code 0 or onRegisterFailed for code 1.
 */
package com.tellano.event.handler;

import com.cyroza.utils.PTDebug;
import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.event.Handle;
import com.tellano.event.UserRegisterEvent;

public abstract class UserRegisterHandler implements OnceEventHandler {

	@Handle(UserRegisterEvent.class)
	private void onUserRegister(UserRegisterEvent event) {
		// Logged for every result, including codes the switch ignores.
		PTDebug.log_warning("UserRegisterEvent result = "+event.getResult());
		// Any other code leaves the dialog open and calls nothing.
		switch (event.getResult()) {
		case 0: // 注册成功
			TellanoController.getInstance().closeProgressDialog();
			onRegisterSuccess(event.getUser());
			break;
		case 1: // 注册失败
			TellanoController.getInstance().closeProgressDialog();
			onRegisterFailed();
			break;
		}
	}
	
	protected abstract void onRegisterSuccess(User user);
	
	protected abstract void onRegisterFailed();
	
}
