/*
 * Tests the quick login through ActivityManager.requestFast and UserManager.requestFast against
 * the account server from AccountServerRule. loginAfter starts a quick login and polls the session
 * until the active user carries a token different from the one passed in. That way a repeated
 * login is told apart from the previous one. fastLogin returns the first callback a
 * UserLoginHandler receives, covering success and two failures.
 */
package com.tellano.engine.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.engine.manager.UserInfoCache;
import com.tellano.entity.User;
import com.tellano.event.Handle;
import com.tellano.event.UserLoginEvent;
import com.tellano.event.handler.EventHandler;
import com.tellano.event.handler.UserLoginHandler;
import com.tellano.network.AccountServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The game's quick login (ActivityManager.requestFast, no Google platform) against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    /**
     * Passing null accepts any active user, while passing the previous token waits for a fresh
     * session.
     */
    private User loginAfter(final String oldToken) {
        TellanoController.getInstance().getActivityManager().requestFast();
        AccountServerRule.await(() -> {
            User user = TellanoController.getInstance().getUserSession().getActiveUser();
            return user != null && !user.getToken().equals(oldToken);
        });
        return TellanoController.getInstance().getUserSession().getActiveUser();
    }

    @Test
    public void requestFastMakesACachedGuestAndLogsIn() {
        User user = loginAfter(null);
        // The first account the server creates gets id 100001, and the cached username matches it:
        // guest100001.
        assertEquals("100001", user.getUserId());
        assertEquals(User.USERTYPE_GUEST, user.getUserType());
        assertEquals("guest100001", TellanoController.getInstance().getUserInfoCache().getUsername());
    }

    @Test
    public void requestFastLogsInWithTheCachedAccount() {
        User guest = loginAfter(null);
        final int[] logins = {0};
        TellanoPlatform.getInstance().registerEventHandler(new EventHandler() {
            @Handle(UserLoginEvent.class)
            private void onLogin(UserLoginEvent event) {
                logins[0]++;
            }
        });
        // The same user id with a new token shows the cached account logging in again rather than
        // a new guest being made.
        User again = loginAfter(guest.getToken());
        assertEquals(guest.getUserId(), again.getUserId());
        assertNotEquals(guest.getToken(), again.getToken());
        // settle lets any further events arrive, so the count checks for exactly one login event
        // rather than just the first.
        AccountServerRule.settle();
        assertEquals(1, logins[0]);
    }

    /** The game's quick login (UserManager.requestFast) with a handler; returns what it hears. */
    private String fastLogin() {
        final List<String> got = new ArrayList<String>();
        TellanoPlatform.getInstance().getUserManager().requestFast(rule.activity, new UserLoginHandler() {
            protected void onLoginSuccess(User user) {
                got.add("login " + user.getUserId());
            }

            protected void onLoginFailed() {
                got.add("login failed");
            }

            protected void onUserCancel() {
                got.add("login cancel");
            }
        });
        // Only the first callback is returned; the await ends as soon as any one arrives.
        AccountServerRule.await(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void requestFastTellsTheHandlerWhenTheLoginFails() {
        UserInfoCache cache = TellanoController.getInstance().getUserInfoCache();
        assertEquals("login 100001", fastLogin());
        cache.savePassword("not-the-password"); // changed elsewhere
        assertEquals("login failed", fastLogin());
        cache.saveUsertype(""); // no account on the device, and the server can't be reached
        cache.saveUsername("");
        cache.savePassword("");
        // Both server addresses point at port 1 on loopback, so the quick login cannot reach a
        // server.
        AccountServerRule.pointAt("127.0.0.1:1", "127.0.0.1:1");
        assertEquals("login failed", fastLogin());
    }
}
