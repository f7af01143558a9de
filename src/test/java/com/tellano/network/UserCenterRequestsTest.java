/*
 * Sends the user-centre account requests straight to the in-process account server and checks the
 * first callback entry each one reports through the rule's call. Each request is an anonymous or
 * local subclass whose callbacks append "ok ..." or "fail <code>" to the shared got list, and the
 * builders below make the ones used more than once. Text-message codes come from rule.sendCode,
 * which asks the server for a code and then reads that code back from the server object. Tests
 * that send several codes to one number first set code_gap_seconds to 0 in the server's config.
 */
package com.tellano.network;

import static org.junit.Assert.assertEquals;

import com.cyroza.network.PTRequest;
import com.cyroza.utils.PTMD5Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The account requests the screens send, against the stand-in account server. They are sent
 * directly, overridden as the stages override them; the stages' own flows are the screens' tests.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterRequestsTest {
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    /**
     * The rule's own list, so the entries from sendCode and register land here too.
     */
    private final List<String> got = rule.got;

    private String call(PTRequest request) {
        return rule.call(request);
    }

    private GetUserByMobileRequest userByMobile(String mobile) {
        return new GetUserByMobileRequest(mobile) {
            protected void onGetUserByMobileSuccess(String username) {
                got.add("ok " + username);
            }

            protected void onGetUserByMobileFailed(int code, String message) {
                got.add("fail " + code);
            }
        };
    }

    private BindMobileRequest bindMobile(String user, String mobile, String code, String type) {
        // Every bind sends the MD5 of secret1, so it fits only accounts registered with that
        // password; type is the bind mode, bind or rebind in the tests below.
        return new BindMobileRequest(user, PTMD5Util.md5("secret1"), mobile, code, type) {
            protected void onBindMobileSuccess(String mobile) {
                got.add("ok " + mobile);
            }

            protected void onBindMobileFailed(int code, String message) {
                got.add("fail " + code);
            }
        };
    }

    private GetUserMobileRequest userMobile(String user) {
        return new GetUserMobileRequest(user, PTMD5Util.md5("secret1")) {
            protected void onGetUserMobileSuccess(String mobile) {
                got.add("ok " + mobile);
            }

            protected void onGetUserMobileFailed(int code, String message) {
                got.add("fail " + code);
            }
        };
    }

    /**
     * 000000 maps to 111111 and any other code to 000000, so the result always differs from the
     * given code.
     */
    private static String other(String code) {
        return code.equals("000000") ? "111111" : "000000";
    }

    @Test
    public void textMessageCodeRegistersAMobileThatFindsItsUser() {
        // A mobile of 12ab is refused before any code is made, with -121.
        assertEquals("fail -121", call(new GetAuthCodeRequest("12ab") {
            protected void onGetAuthCodeSuccess() {
                got.add("sent");
            }

            protected void onGetAuthCodeFailed(int code, String message) {
                got.add("fail " + code);
            }
        }));
        String code = rule.sendCode("13900000001");
        // No gap was set in this test, so this second code request for the same number fails with
        // -123; sendCode drops its call's answer, so the check reads the last entry instead.
        rule.sendCode("13900000001");
        assertEquals("fail -123", got.get(got.size() - 1));
        // A wrong code fails with -125 without taking the name, since the same name registers on
        // the next line.
        assertEquals("fail -125", call(rule.register("ivy", "secret1", null, "13900000001", other(code))));
        assertEquals("ok 100001 ivy", call(rule.register("ivy", "secret1", null, "13900000001", code)));
        assertEquals("ok ivy", call(userByMobile("13900000001")));
        // A number no account has fails with -128.
        assertEquals("fail -128", call(userByMobile("13900000002")));
    }

    @Test
    public void bindEmail() {
        class BindEmail extends BindEmailRequest {
            BindEmail(String user) {
                super(user, "secret1", "jo@example.com");
            }

            protected void onBindEmailSuccess(String email) {
                got.add("ok " + email);
            }

            protected void onBindEmailFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        call(rule.register("jo", "secret1", null, null, null));
        call(rule.register("kim", "secret1", null, null, null));
        assertEquals("ok jo@example.com", call(new BindEmail("jo")));
        // The address is already bound to jo, so kim's bind of it fails with -117.
        assertEquals("fail -117", call(new BindEmail("kim")));
    }

    @Test
    public void bindAuthAndRebindMobile() {
        // Several codes go to the same numbers in this test, so the gap between code requests is
        // set to 0.
        rule.config.setProperty("code_gap_seconds", "0");
        call(rule.register("lee", "secret1", null, null, null));
        call(rule.register("max", "secret1", null, null, null));
        // Before any bind the lookup fails with -128, the same code as an unknown mobile.
        assertEquals("fail -128", call(userMobile("lee")));
        // sendCode runs its whole request while the argument is built, before this call records
        // the list size, so the bind's answer is the one returned.
        assertEquals("ok 13700000001", call(bindMobile("lee", "13700000001", rule.sendCode("13700000001"), "bind")));
        assertEquals("ok 13700000001", call(userMobile("lee")));

        class AuthMobile extends AuthMobileRequest {
            AuthMobile(String code) {
                super("13700000001", code);
            }

            protected void onAuthMobileSuccess() {
                got.add("ok");
            }

            protected void onAuthMobileFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        String code = rule.sendCode("13700000001");
        assertEquals("fail -125", call(new AuthMobile(other(code))));
        assertEquals("ok", call(new AuthMobile(code)));

        // rebind moves lee to a second number; max then cannot bind that number and gets -122.
        assertEquals("ok 13700000002", call(bindMobile("lee", "13700000002", rule.sendCode("13700000002"), "rebind")));
        assertEquals("fail -122", call(bindMobile("max", "13700000002", rule.sendCode("13700000002"), "bind")));
    }

    @Test
    public void changePasswordThenLogin() {
        class ChangePassword extends ChangePasswordRequest {
            ChangePassword(String old) {
                // The old password is sent as its MD5 and the new one as given; the login below
                // sends the MD5 of newpass1 and succeeds.
                super("ned", PTMD5Util.md5(old), "newpass1");
            }

            protected void onChangePasswordSuccess() {
                got.add("ok");
            }

            protected void onChangePasswordFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        call(rule.register("ned", "secret1", null, null, null));
        assertEquals("fail -104", call(new ChangePassword("wrong1")));
        assertEquals("ok", call(new ChangePassword("secret1")));
        class Login extends LoginRequest {
            Login(String password) {
                super("ned", PTMD5Util.md5(password));
            }

            protected void onLoginSuccess(String username, String password, String userId, String displayName,
                                          String loginToken, String userType) {
                got.add("ok " + userId + " " + displayName);
            }

            protected void onLoginFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        // After the change the old password fails with -104.
        assertEquals("fail -104", call(new Login("secret1")));
        assertEquals("ok 100001 ned", call(new Login("newpass1")));
    }

    @Test
    public void guestUpgradesOnce() {
        // Slot 0 is the guest's user id and slot 1 its login token, both passed to every upgrade.
        final String[] guest = new String[2];
        call(new FastLoginRequest() {
            protected void onFastLoginSuccess(String username, String password, String userId, String displayName,
                                              String loginToken, String userType) {
                guest[0] = userId;
                guest[1] = loginToken;
                got.add("ok");
            }

            protected void onFastLoginFailed(int code, String message) {
                got.add("fail " + code);
            }
        });
        class Upgrade extends GuestUpgradeRequest {
            Upgrade() {
                super("olga", "secret1", "olga@example.com", guest[1], guest[0], null, null);
            }

            protected void onGuestUpgradeSuccess(String username, String password, String userId, String displayName,
                                                 String loginToken, String userType) {
                got.add("ok " + userId + " " + displayName + " " + userType);
            }

            protected void onGuestUpgradeFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        // The first upgrade answers with user id 100001, the new name and the account's user type;
        // upgrading the same guest again fails with -8001.
        assertEquals("ok 100001 olga rayjoy", call(new Upgrade()));
        assertEquals("fail -8001", call(new Upgrade()));
    }

    @Test
    public void isIdentificationUntilCertified() {
        class IsIdentification extends IsIdentificationRequest {
            IsIdentification() {
                super("pat", PTMD5Util.md5("secret1"));
            }

            protected void onIsIdentificationSuccess() {
                got.add("ok");
            }

            protected void onIsIdentificationFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        call(rule.register("pat", "secret1", null, null, null));
        // Before certification the check succeeds; after the identification call below, the same
        // check answers -137.
        assertEquals("ok", call(new IsIdentification()));
        call(new UserIdentificationRequest("pat", "secret1", "Pat Wu", "110101200001011234") {
            protected void onUserIdentificationSuccess() {
                got.add("ok");
            }

            protected void onUserIdentificationFailed(int code, String message) {
                got.add("fail " + code);
            }
        });
        assertEquals("fail -137", call(new IsIdentification()));
    }
}
