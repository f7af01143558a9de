package com.tellano.engine.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.network.AccountServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's quick login (ActivityManager.requestFast, no Google platform) against the stand-in account server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityManagerTest {
    @Rule
    public AccountServerRule rule = new AccountServerRule();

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
        assertEquals("100001", user.getUserId());
        assertEquals(User.USERTYPE_GUEST, user.getUserType());
        assertEquals("guest100001", TellanoController.getInstance().getUserInfoCache().getUsername());
    }

    @Test
    public void requestFastLogsInWithTheCachedAccount() {
        User guest = loginAfter(null);
        User again = loginAfter(guest.getToken());
        assertEquals(guest.getUserId(), again.getUserId());
        assertNotEquals(guest.getToken(), again.getToken());
    }
}
