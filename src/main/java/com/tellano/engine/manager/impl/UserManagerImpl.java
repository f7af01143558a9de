/*
 * Routes user-account requests to the controller's activity manager, user session and user info
 * cache. The public entry points for login, user switching and registration return at once when a
 * login activity is already running; otherwise they defer to AbstractUserManager. The protected
 * do-methods here override that class and drive the activity manager, session and cache. Tourist
 * and account-binding checks read the cached user type and the controller's binding array.
 */
package com.tellano.engine.manager.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.manager.AbstractUserManager;
import com.tellano.event.handler.SwitchUserHandler;
import com.tellano.event.handler.UserLoginHandler;
import com.tellano.event.handler.UserRegisterHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserManagerImpl extends AbstractUserManager
{

    @Override
    public void requestLogin(Activity activity, UserLoginHandler handler)
    {
        boolean isLoginActivityRunning = TellanoController.getInstance()
                .getActivityManager().isLoginActivityRunning();
        // When blocked, super is not called, so this call hands the handler to nothing and returns
        // without any event.
        if (isLoginActivityRunning)
        {
            return;
        }
        super.requestLogin(activity, handler);
    }

    @Override
    public void requestSwitchUser(Activity activity, SwitchUserHandler handler, boolean ifLogout)
    {
        boolean isLoginActivityRunning = TellanoController.getInstance()
                .getActivityManager().isLoginActivityRunning();

        // Same guard as requestLogin; ifLogout is passed on unchanged when the call goes through.
        if (isLoginActivityRunning)
        {
            return;
        }

        super.requestSwitchUser(activity, handler, ifLogout);
    }

    @Override
    protected void doSwitchUser(boolean ifLogout)
    {
        Log.d("Rgamedemo","doSwitchUser");
        // The last stage is saved before the activity manager is asked to switch, so the value is
        // already stored when that flow runs; doLoginSwitchUser keeps the same order.
        TellanoController.getInstance().getUserInfoCache().saveLastStage("playgame");
        TellanoController.getInstance().getActivityManager()
                .requestSwitchUser(this.getActivityContext(),ifLogout);
    }

    @Override
    protected void doLoginSwitchUser(){
        Log.d("Rgamedemo","doLoginSwitchUser");
        TellanoController.getInstance().getUserInfoCache().saveLastStage("playgame");
        TellanoController.getInstance().getActivityManager()
                .requestLoginSwitchUser(this.getActivityContext());
    }

    @Override
    protected void doFastLogin()
    {
        // Recorded first on both branches. A non-empty cached user type means saveUsertype ran
        // earlier, so the inherited auto-login is tried; with none, the first-login mark is set
        // and the fast flow starts.
        TellanoController.getInstance().getUserInfoCache().saveClickNoneLogin(true);
        if(!TextUtils.isEmpty(TellanoController.getInstance().getUserInfoCache().getUsertype())){
            requestAutoLogin();
        }else{
            TellanoController.getInstance().getUserInfoCache().saveMark(true);
            TellanoController.getInstance().getActivityManager().requestFast();
        }

    }

    @Override
    public boolean isTourist()
    {
        String usertype = TellanoController.getInstance().getUserInfoCache().getUsertype();
        // Compares against one fixed guest type string; SharedPreferencesUserInfoCache returns ""
        // when no type is stored, which gives false.
        if (!usertype.equals("rayjoy_guest"))
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    public boolean isTellanoAccount()
    {
        // A null array gives false; otherwise entries are checked in order and the first one whose
        // tp_name equals the fixed string returns true.
        JSONArray binding_arr = TellanoController.getInstance().getBinding_arr();
        if (binding_arr != null)
        {
            for (int i = 0, size = binding_arr.length(); i < size; i++)
            {
                JSONObject json = binding_arr.optJSONObject(i);
                String account = json.optString("tp_name");
                if ("rayjoy".equals(account))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void registerListener(Activity activity, UserRegisterHandler handler)
    {
        boolean isLoginActivityRunning = TellanoController.getInstance()
                .getActivityManager().isLoginActivityRunning();
        if (isLoginActivityRunning)
        {
            return;
        }
        super.registerListener(activity, handler);
    }

    @Override
    protected void doLogin()
    {
        TellanoController.getInstance()
                .getActivityManager().requestLogin(getActivityContext());
    }

    @Override
    protected void doLogout()
    {
        // Logout is left entirely to the user session; nothing in the user info cache is cleared
        // here.
        TellanoController.getInstance().getUserSession().requestLogout();
    }

}
