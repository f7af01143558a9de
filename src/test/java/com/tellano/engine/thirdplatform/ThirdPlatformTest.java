/*
 * Tests the Facebook and GoogleGame platforms through ThirdPlatformManager, UserManager,
 * ShareManager and InviteManager, with the account server from AccountServerRule. answer() takes
 * each SDK screen the game activity started and checks its request code. It then passes a result
 * to TellanoPlatform.onActivityResult. Handlers append what they hear to rule.got, and next()
 * waits for the next entry, so assertions read results in arrival order. install() registers a
 * package so a platform sees its app present.
 */
package com.tellano.engine.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.facebook.CallbackManager;
import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.entity.User;
import com.tellano.event.Handle;
import com.tellano.event.InviteEvent;
import com.tellano.event.UserLoginEvent;
import com.tellano.event.handler.EventHandler;
import com.tellano.event.handler.InviteHandler;
import com.tellano.event.handler.ShareHandler;
import com.tellano.event.handler.UserLoginHandler;
import com.tellano.event.handler.UserUpgradeHandler;
import com.tellano.manager.InviteManager;
import com.tellano.manager.ShareManager;
import com.tellano.network.AccountServerRule;
import com.tellano.ui.share.ShareActivity;
import com.tellano.utils.ResourcesUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;

/**
 * The login platforms TellanoSDK.xml enables (Facebook, GoogleGame) as the game and the login
 * screens call them. The stand-in SDKs' screens are answered as the game's activity would hand their
 * results on (TellanoPlatform.onActivityResult).
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPlatformTest {
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    private static ThirdPlatform platform(String name) {
        return TellanoController.getInstance().getThirdPlatformManager().getThirdPlatformByName(name);
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Only the package name is set; the shadow package manager then lists that package as
        // installed.
        shadowOf(rule.activity.getPackageManager()).installPackage(info);
    }

    /** Answers the SDK screen the game's activity started last, checking it is the one expected. */
    private void answer(int requestCode, Intent data) {
        // settle runs pending work first, so the SDK screen has been started before it is taken
        // from the shadow.
        AccountServerRule.settle();
        // Taking the intent consumes it, so the next answer looks at the following screen.
        ShadowActivity.IntentForResult started = shadowOf(rule.activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        TellanoPlatform.getInstance().onActivityResult(requestCode, Activity.RESULT_OK, data);
    }

    private String next() {
        // n is the entry count before waiting, so the entry at index n is the first one added
        // after this call.
        int n = rule.got.size();
        AccountServerRule.await(() -> rule.got.size() > n);
        return rule.got.get(n);
    }

    private UserLoginHandler loginHandler() {
        return new UserLoginHandler() {
            protected void onLoginSuccess(User user) {
                rule.got.add("login " + user.getUserId() + " " + user.getUserType());
            }

            protected void onLoginFailed() {
                rule.got.add("login failed");
            }

            protected void onUserCancel() {
                rule.got.add("login cancel");
            }
        };
    }

    private UserUpgradeHandler upgradeHandler() {
        return new UserUpgradeHandler() {
            protected void onUpgradeSuccess(User user) {
                rule.got.add("upgraded " + user.getUserId());
            }

            protected void onUpgradeFailed() {
                rule.got.add("upgrade failed");
            }

            protected void onUserCancel() {
                rule.got.add("upgrade cancel");
            }
        };
    }

    @Test
    public void facebookLogsInAndBindsAGuest() {
        assertEquals(Arrays.asList("Facebook", "GoogleGame"),
                TellanoController.getInstance().getThirdPlatformManager().getEnabledThirdPlatformNames());
        TellanoController.getInstance().getActivityManager().requestFast(); // no Play services: a guest
        AccountServerRule.await(() -> TellanoController.getInstance().getUserSession().getActiveUser() != null);
        String guestId = TellanoController.getInstance().getUserSession().getActiveUser().getUserId();

        // bind (UpgradeRemindingStage's confirm)
        TellanoPlatform.getInstance().getUserManager().requestUpgrade(rule.activity, upgradeHandler());
        // requestBind opens the Facebook login screen, and its token fb-ann is then bound to the
        // guest, keeping the guest's id.
        platform("Facebook").requestBind();
        answer(CallbackManager.LOGIN_REQUEST_CODE, new Intent().putExtra("access_token", "fb-ann"));
        assertEquals("upgraded " + guestId, next());

        // login (the login screens' Facebook icon): a token the server refuses, retried before it fails once;
        // then the bound account, then a new one
        TellanoPlatform.getInstance().getUserManager().requestLogin(rule.activity, loginHandler());
        platform("Facebook").requestLogin(null);
        answer(CallbackManager.LOGIN_REQUEST_CODE, new Intent().putExtra("access_token", ""));
        assertEquals("login failed", next());
        TellanoPlatform.getInstance().getUserManager().requestLogin(rule.activity, loginHandler());
        platform("Facebook").requestLogin(null);
        answer(CallbackManager.LOGIN_REQUEST_CODE, new Intent().putExtra("access_token", "fb-ann"));
        // fb-ann was bound to the guest above, so this login returns the guest's id with type
        // facebook.
        assertEquals("login " + guestId + " facebook", next());
        TellanoPlatform.getInstance().getUserManager().requestLogin(rule.activity, loginHandler());
        platform("Facebook").requestLogin(null);
        answer(CallbackManager.LOGIN_REQUEST_CODE, new Intent().putExtra("access_token", "fb-bob"));
        // The unseen token fb-bob creates a new account with the next id, 100002.
        assertEquals("login 100002 facebook", next());
        assertEquals(1, Collections.frequency(rule.got, "login failed"));

        // binding the first account's Facebook to the new one: the server refuses, the bind fails
        TellanoPlatform.getInstance().getUserManager().requestUpgrade(rule.activity, upgradeHandler());
        platform("Facebook").requestBind();
        // fb-ann is already bound to the guest, so binding it to account 100002 is refused.
        answer(CallbackManager.LOGIN_REQUEST_CODE, new Intent().putExtra("access_token", "fb-ann"));
        assertEquals("upgrade failed", next());
    }

    @Test
    public void quickLoginSignsInWithGoogleWhereThereArePlayServices() {
        // With Play services installed, quick login goes through the Google sign-in screen instead
        // of making a guest.
        install("com.google.android.gms");
        final int[] logins = {0}; // every login told, as a handler that stays registered hears them
        TellanoPlatform.getInstance().registerEventHandler(new EventHandler() {
            @Handle(UserLoginEvent.class)
            private void onLogin(UserLoginEvent event) {
                logins[0]++;
            }
        });
        TellanoPlatform.getInstance().getUserManager().requestFast(rule.activity, loginHandler());
        // The sign-in screen starts asynchronously; peek waits for it without consuming it, and
        // answer then takes it.
        AccountServerRule.await(() -> shadowOf(rule.activity).peekNextStartedActivityForResult() != null);
        // answer checks that the sign-in screen was started with request code 9001.
        answer(9001, new Intent().putExtra("id", "g-1").putExtra("displayName", "Ann")
                .putExtra("idToken", "g-token-1").putExtra("serverAuthCode", "g-code-1"));
        assertEquals("login 100001 googlegame", next());
        AccountServerRule.settle();
        // After settle the count is still one, so the Google login is announced once.
        assertEquals(1, logins[0]);
    }

    @Test
    public void quickLoginTakesAGuestWhenTheGoogleSignInIsCancelled() {
        install("com.google.android.gms");
        TellanoPlatform.getInstance().getUserManager().requestFast(rule.activity, loginHandler());
        AccountServerRule.await(() -> shadowOf(rule.activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(rule.activity).getNextStartedActivityForResult();
        // A cancelled result with null data makes quick login fall back to a guest account of the
        // guest user type.
        TellanoPlatform.getInstance().onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals("login 100001 rayjoy_guest", next());
    }

    @Test
    public void shareGoesThroughShareActivityToFacebook() {
        // The Facebook app is installed, so the Facebook share is offered.
        install("com.facebook.katana");
        ShareManager shares = TellanoPlatform.getInstance().getShareManager();
        ShareManager.ShareRequest request = new ShareManager.ShareRequest().setMessage("Join me")
                .setTargetLink("https://example.org/game").setDescription("#game");
        ShareHandler handler = new ShareHandler() {
            protected void onPlatformDisabled() {
                rule.got.add("disabled");
            }

            protected void onPlatformNotSupport() {
                rule.got.add("not supported");
            }

            protected void onShareFailed() {
                rule.got.add("failed");
            }

            protected void onShareSuccess(String data) {
                rule.got.add("shared");
            }

            protected void onUserCancel() {
                rule.got.add("cancel");
            }
        };
        shares.requestShare(rule.activity, "Facebook", request, handler);
        // the screen made again (e.g. turned) still holds the request
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class,
                shadowOf(rule.activity).getNextStartedActivity()).setup().recreate().get();
        EditText message = screen.findViewById(ResourcesUtil.getId(screen, "tellano_share_edittext"));
        assertEquals("Join me", message.getText().toString());
        screen.findViewById(ResourcesUtil.getId(screen, "tellano_share_sharebtn")).performClick();
        // The post id result completes the first share, which the handler reports as shared.
        answer(CallbackManager.SHARE_REQUEST_CODE, new Intent().putExtra("post_id", "post-1"));

        shares.requestShare(rule.activity, "Facebook", request, handler);
        // Pressing back on the share screen ends the second share as cancel.
        rule.openStarted(ShareActivity.class).onBackPressed();
        // This name is not an enabled platform, so the handler reports disabled without any screen
        // starting.
        shares.requestShare(rule.activity, "VK", request, handler);
        assertEquals(Arrays.asList("shared", "cancel", "disabled"), rule.got);
    }

    @Test
    public void inviteLogsInToFacebookThenSendsTheRequest() {
        InviteManager.InviteRequest request = new InviteManager.InviteRequest();
        request.setMessage("Play with me");
        request.setCaption("Invite");
        InviteManager invites = TellanoPlatform.getInstance().getInviteManager();
        // Each request adds one entry in call order: 2 comes from this name, 1 from the cancelled
        // Facebook login and 0 from the sent request.
        invites.requestInvite(rule.activity, "VK", request, inviteHandler());
        invites.requestInvite(rule.activity, "Facebook", request, inviteHandler());
        answer(CallbackManager.LOGIN_REQUEST_CODE, new Intent()); // the Facebook login is cancelled
        invites.requestInvite(rule.activity, "Facebook", request, inviteHandler());
        answer(CallbackManager.LOGIN_REQUEST_CODE, new Intent().putExtra("access_token", "fb-ann"));
        // After the login answer the request dialog starts, and it is answered with
        // GAME_REQUEST_CODE.
        answer(CallbackManager.GAME_REQUEST_CODE, new Intent().putExtra("request_id", "req-1"));
        assertEquals(Arrays.asList("invite 2", "invite 1", "invite 0"), rule.got);
    }

    private InviteHandler inviteHandler() {
        return new InviteHandler() {
            // InviteHandler hears its result through a @Handle method for InviteEvent rather than
            // through overridden callbacks.
            @Handle(InviteEvent.class)
            private void onInvite(InviteEvent event) {
                rule.got.add("invite " + event.getResult());
            }
        };
    }
}
