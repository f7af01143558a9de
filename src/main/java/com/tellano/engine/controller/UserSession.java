/*
 * Holds the single current user and turns each account outcome into an event sent through the
 * controller's event manager. Login and upgrade replace the stored user before dispatching, so a
 * handler calling getActiveUser during dispatch already sees the new one. Register leaves the
 * stored user untouched, and logout clears it first and then reports who left.
 */
package com.tellano.engine.controller;

import com.tellano.entity.User;
import com.tellano.event.Event;
import com.tellano.event.UserLoginEvent;
import com.tellano.event.UserLogoutEvent;
import com.tellano.event.UserRegisterEvent;
import com.tellano.event.UserUpgradeEvent;

/**
 * The logged-in user of this run. Every notify takes (userId, displayName, loginToken, userType,
 * thirdPlatformName, thirdPlatformUserId) in this order, the order the controller's callers pass
 * them, and tells the event handlers.
 */
public class UserSession {

    /**
     * Null until a login or upgrade succeeds, and null again after requestLogout; getLoginToken
     * returns null while it is null.
     */
    private User activeUser;

    public void notifyLoginSuccess(String userId, String displayName, String loginToken, String userType,
                                   String tpName, String tpUid) {
        activeUser = new SessionUser(userId, displayName, loginToken, userType, tpName, tpUid);
        dispatch(new UserLoginEvent(0, activeUser));
    }

    public void notifyUpgradeSuccess(String userId, String displayName, String loginToken, String userType,
                                     String tpName, String tpUid) {
        activeUser = new SessionUser(userId, displayName, loginToken, userType, tpName, tpUid);
        dispatch(new UserUpgradeEvent(0, activeUser));
    }

    /**
     * The new account is not logged in by this; its login follows.
     */
    public void notifyRegisterSuccess(String userName, String password, String displayName) {
        // The event's user carries only the display name and the Tellano type; its id, token and
        // third-platform fields are null.
        dispatch(new UserRegisterEvent(0, new SessionUser(null, displayName, null, User.USERTYPE_TELLANO, null, null)));
    }

    public void requestLogout() {
        User oldUser = activeUser;
        activeUser = null;
        // Sends result 1 with no user when nobody was logged in, e.g. on a second requestLogout in
        // a row. Otherwise it sends result 0 with the user just cleared.
        dispatch(oldUser == null ? new UserLogoutEvent(1, null) : new UserLogoutEvent(0, oldUser));
    }

    public User getActiveUser() {
        return activeUser;
    }

    public String getLoginToken() {
        return activeUser == null ? null : activeUser.getToken();
    }

    /**
     * Each call looks up the controller's event manager afresh rather than keeping a reference.
     */
    private void dispatch(Event event) {
        TellanoController.getInstance().getEventManager().dispatchEvent(event);
    }

    /**
     * Immutable snapshot of one account. Each notify builds a new one, so a user already handed
     * out in an event does not change when a later login replaces activeUser.
     */
    private static class SessionUser implements User {
        private final String userId;
        private final String displayName;
        private final String token;
        private final String userType;
        private final String tpName;
        private final String tpUid;

        SessionUser(String userId, String displayName, String token, String userType, String tpName, String tpUid) {
            this.userId = userId;
            this.displayName = displayName;
            this.token = token;
            this.userType = userType;
            this.tpName = tpName;
            this.tpUid = tpUid;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getUserId() {
            return userId;
        }

        @Override
        public String getThirdPlatformName() {
            return tpName;
        }

        @Override
        public String getThirdPlatfromUserId() {
            return tpUid;
        }

        @Override
        public String getUserType() {
            return userType;
        }

        @Override
        public String toString() {
            // Leaves out the token and the third-platform name and id.
            return "User{userId=" + userId + ", displayName=" + displayName + ", userType=" + userType + "}";
        }
    }
}
