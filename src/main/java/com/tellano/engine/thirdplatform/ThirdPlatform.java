/*
 * Contract that each login provider implements: login, logout, bind, share and invite, plus its
 * config parameters, name, icon and a Google-support check. requestLogin reports back through
 * LoginCallback.
 */
package com.tellano.engine.thirdplatform;

import com.cyroza.utils.PTNotProguard;
import com.tellano.manager.InviteManager;
import com.tellano.manager.ShareManager;

public interface ThirdPlatform extends PTNotProguard
{
	void requestLogin(LoginCallback logincallback);
	void requestLogout();
	void requestBind();
	void requestShare(ShareManager.ShareRequest shareRequest);
	void requestInvite(InviteManager.InviteRequest inviteRequest);

	interface LoginCallback
	{
		void onLoginSuccess();
		void onLoginFailed();
	}
	
	String getParam(String k);
	String getName();
	boolean isSupportGoogle();
	int getIconResource();
}
