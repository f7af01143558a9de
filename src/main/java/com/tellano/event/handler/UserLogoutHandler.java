/*
 * Turns a UserLogoutEvent result code into onLogoutSuccess with the event's user, or into
 * onUserNotLogin.
 */
package com.tellano.event.handler;

import com.tellano.entity.User;
import com.tellano.event.Handle;
import com.tellano.event.UserLogoutEvent;

public abstract class UserLogoutHandler implements OnceEventHandler {

	@Handle(UserLogoutEvent.class)
	private void onUserLogout0(UserLogoutEvent event) {
		// No progress dialog is closed here, and codes other than 0 and 1 call neither callback.
		switch (event.getResult()) {
		case 0: // 注销成功
			onLogoutSuccess(event.getUser());
			break;
		case 1: // 未登录
			onUserNotLogin();
			break;
		}
	}
	
	/**
	 * 用户注销成功， 返回注销的用户实体
	 * @param user
	 */
	protected abstract void onLogoutSuccess(User user);

	/**
	 * 用户未登录
	 */
	protected abstract void onUserNotLogin();	
	
}
