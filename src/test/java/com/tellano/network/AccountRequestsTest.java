/*
 * Drives each account request class against the in-process account server that AccountServerRule
 * starts before every test, checking the first entry each request's callbacks report. Every
 * request is built as an anonymous or local subclass whose success and failure callbacks append a
 * short string such as "ok 100001 alice" or "fail -107" to the rule's shared got list. call
 * connects the request, pumps the main looper until that list grows, and returns the new entry.
 * The rule builds a new server for each test, so the first account a test makes gets id 100001.
 * Some tests change the rule's config or host setting between calls, so the order of calls within
 * a test matters.
 */
package com.tellano.network;

import static org.junit.Assert.assertEquals;

import com.cyroza.network.BIRequest;
import com.cyroza.network.PTRequest;
import com.cyroza.utils.PTMD5Util;
import com.tellano.engine.controller.TellanoController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The request classes in the tree against the stand-in account server: each caller gets its answer. */
@RunWith(RobolectricTestRunner.class)
public class AccountRequestsTest {
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    /**
     * Same list object as the rule's got, read after the rule field above is set; every callback
     * must add an entry here or call fails after its 20 s wait.
     */
    private final List<String> got = rule.got;

    /**
     * The rule records the list size, connects, then returns the entry at that old size, so a
     * request whose callbacks add two entries yields only the first.
     */
    private String call(PTRequest request) {
        return rule.call(request);
    }

    @Test
    public void registerMakesAUserAndTheSameNameAgainIsTaken() {
        // The success string is user id then display name; the display name comes back equal to
        // the registered name.
        assertEquals("ok 100001 alice", call(rule.register("alice", "secret1", "alice@example.com", null, null)));
        // Registering the same name again, even with another password and no email, fails with the
        // server's code -107.
        assertEquals("fail -107", call(rule.register("alice", "other22", null, null, null)));
    }

    @Test
    public void onAFailureTheRequestGoesOnceToTheBackupHost() throws Exception {
        // Binding port 0 takes a free port, and closing it at once leaves a loopback port that
        // refuses connections, used here as a host that is down.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The primary is the refusing port and the backup is the live server, so this success can
        // only come from the retry on the backup.
        AccountServerRule.pointAt("127.0.0.1:" + closed.getLocalPort(), "127.0.0.1:" + rule.server.getPort());
        assertEquals("ok 100001 bob", call(rule.register("bob", "secret1", null, null, null)));

        AccountServerRule.pointAt("127.0.0.1:" + closed.getLocalPort(), "127.0.0.1:" + closed.getLocalPort());
        // With both hosts refusing, the request ends in its failure callback with code 5.
        assertEquals("fail 5", call(rule.register("carol", "secret1", null, null, null)));
    }

    @Test
    public void tpLoginMakesAnAccountThatLogsInAgainWithItsToken() {
        // Slot 0 keeps the new account's user id and slot 1 its login token from the third-party
        // login; an array lets the inner classes below write and read them.
        final String[] account = new String[2];
        assertEquals("ok facebook fb-uid-1", call(new TPLoginRequest("facebook", "fb-token", null, false, "fb-uid-1") {
            protected void onLoginSuccess(String userId, String displayName, String loginToken, String tpName, String tpUid) {
                account[0] = userId;
                account[1] = loginToken;
                got.add("ok " + tpName + " " + tpUid);
            }

            protected void onLoginFailed(int code, String message) {
                got.add("fail " + code);
            }
        }));
        // The constructor reads account[0] when an instance is built, so instances must be made
        // only after the third-party login has filled it.
        class TokenLogin extends TokenLoginRequest {
            TokenLogin(String token) {
                super(account[0], token);
            }

            protected void onLoginSuccess(String userId, String displayName, String loginToken, String tpName,
                                          String tpUid, String userType) {
                got.add("ok " + userId + " " + userType + " " + tpName + " " + tpUid);
            }

            protected void onLoginFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        // The expected string is user id, user type, third-party name and third-party uid: the
        // account made by the third-party login reports the third-party name as its user type.
        assertEquals("ok 100001 facebook facebook fb-uid-1", call(new TokenLogin(account[1])));
        // The same user id with an unknown token fails with -16.
        assertEquals("fail -16", call(new TokenLogin("stale")));
        assertEquals(1, TellanoController.getInstance().getBinding_arr().length());
    }

    @Test
    public void restorePasswordByEmailAndByMobile() {
        class Restore extends RestorePasswordRequest {
            Restore(String email) {
                super(email);
            }

            protected void onRestorePasswordSuccess() {
                got.add("ok");
            }

            protected void onRestorePasswordFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        call(rule.register("dave", "secret1", "dave@example.com", null, null));
        assertEquals("ok", call(new Restore("dave@example.com")));
        assertEquals("fail -118", call(new Restore("nobody@example.com")));

        // The server was given this same Properties object, so lowering the gap lets this mobile
        // get a second code right after the one used at registration.
        rule.config.setProperty("code_gap_seconds", "0");
        // sendCode runs its own request to completion while register's arguments are evaluated,
        // before call takes its size snapshot, so its "sent" entry is never this call's answer.
        call(rule.register("erin", "secret1", null, "13800000001", rule.sendCode("13800000001")));
        class RestoreByMobile extends RestorePasswordByMobileRequest {
            RestoreByMobile(String code) {
                super("13800000001", code, "newpass1");
            }

            protected void onRestorePasswordByMobileSuccess() {
                got.add("ok");
            }

            protected void onRestorePasswordByMobileFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        String code = rule.sendCode("13800000001");
        // Picks a six-digit code sure to differ from the real one, 111111 when the code is 000000
        // and 000000 otherwise, so the wrong-code failure -125 is certain.
        assertEquals("fail -125", call(new RestoreByMobile(code.equals("000000") ? "111111" : "000000")));
        assertEquals("ok", call(new RestoreByMobile(code)));
    }

    @Test
    public void identificationThenIdentityStatusAndOnlineTime() {
        call(rule.register("frank", "secret1", null, null, null));
        class Identify extends UserIdentificationRequest {
            Identify(String password, String id) {
                super("frank", password, "Frank Li", id);
            }

            protected void onUserIdentificationSuccess() {
                got.add("ok");
            }

            protected void onUserIdentificationFailed(int code, String message) {
                got.add("fail " + code);
            }
        }
        class Status extends UserIdentityStateRequest {
            Status(String userId) {
                super(TellanoController.getInstance().getAppId(), userId);
            }

            protected void onUserIdentifyStateAdult(String msg) {
                got.add("adult");
            }

            protected void onUserIdentifyStateTeenager(String msg) {
                got.add("teenager");
            }

            protected void onUserIdentifyStateNever(String msg) {
                got.add("never");
            }

            protected void onUserIdentifyStateFail(String msg) {
                got.add("fail");
            }
        }
        // Before identification the account reports never, and an id the server has no account for
        // reports fail.
        assertEquals("never", call(new Status("100001")));
        assertEquals("fail", call(new Status("999999")));
        // A wrong password fails with -104; the next line passes the MD5 of the registered
        // password and succeeds.
        assertEquals("fail -104", call(new Identify("wrong", "110101199001011234")));
        assertEquals("ok", call(new Identify(PTMD5Util.md5("secret1"), "110101199001011234")));
        assertEquals("adult", call(new Status("100001")));
        assertEquals("ok 0", call(new UserOnlineTimeStatisticRequest(TellanoController.getInstance().getAppId(), "100001") {
            protected void onUserOnlineTimeStatisticSuccess(int shouldOffline) {
                got.add("ok " + shouldOffline);
            }

            protected void onUserOnlineTimeStatisticFail() {
                got.add("fail");
            }

            protected void onUserOnlineTimeStatisticError() {
                got.add("error");
            }
        }));
    }

    @Test
    public void updateOrderReportsTheStatus() {
        // The test never created order-7, yet the server keeps a record under that id after the
        // CANCEL update, with status 2 and user_id -1.
        assertEquals("ok", call(new UpdateOrderRequest("order-7", UpdateOrderRequest.CANCEL) {
            protected void onUpdateOrderSuccess() {
                got.add("ok");
            }

            protected void onUpdateOrderFailed(int code, String message) {
                got.add("fail " + code);
            }
        }));
        assertEquals("2", rule.server.order("order-7").get("status"));
        assertEquals("-1", rule.server.order("order-7").get("user_id"));
    }

    @Test
    public void biRequestReachesTheAgent() {
        Map<String, String> event = new HashMap<String, String>();
        event.put("app_id", TellanoController.getInstance().getAppId());
        event.put("event", "level_up");
        // This request takes a full URL to the server's /bi-agent/event path rather than the host
        // setting, and its success callback reports code 0.
        assertEquals("ok 0", call(new BIRequest("http://127.0.0.1:" + rule.server.getPort() + "/bi-agent/event", event) {
            protected void onSuccess(int code, String message) {
                got.add("ok " + code);
            }

            protected void onFailed(int code, String message) {
                got.add("fail " + code);
            }
        }));
        assertEquals("level_up", rule.server.biEvents().get(0).get("event"));
    }
}
