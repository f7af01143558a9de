package com.tellano.ui.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.event.PaymentEvent;
import com.tellano.event.handler.PaymentHandler;
import com.tellano.manager.PaymentManager;
import com.tellano.network.AccountServerRule;
import com.tellano.utils.ResourcesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The game's PaymentManager.requestPay against the stand-in server's pay page. Robolectric's WebView
 * runs no page, so the test fetches the page the activity loaded and hands the link it offers to the
 * activity's WebViewClient, as the WebView does when the player taps it.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    @Before
    public void logInAGuest() {
        // Every test pays as this guest; markPaid later reads the guest's user id from the user
        // info cache.
        TellanoController.getInstance().getActivityManager().requestFast();
        AccountServerRule.await(() -> TellanoController.getInstance().getUserSession().getActiveUser() != null);
    }

    private PaymentActivity pay(String itemId) {
        // Only itemId varies; each call opens a new activity, and all of them report to the same
        // got list.
        PaymentManager.PaymentRequest request = new PaymentManager.PaymentRequest();
        request.setAmount(6);
        request.setProductId(itemId);
        request.setProductName("60 gems");
        request.setGameUserId("r1");
        request.setGameUsername("Hero");
        request.setServerId("s1");
        // The extra holds '&', '#' and a space, which must be encoded to come back as one query
        // parameter, as the first test checks.
        request.setGameExtra("lv=3&vip #2");
        TellanoPlatform.getInstance().getPaymentManager().requestPay(rule.activity, request, new PaymentHandler() {
            protected void onPaymentSuccess(PaymentEvent event) {
                rule.got.add("paid " + event.getProductId());
            }

            protected void onPaymentFailed() {
                rule.got.add("failed");
            }

            protected void onServerError() {
                rule.got.add("server error");
            }

            protected void onUserCancel() {
                rule.got.add("cancel");
            }

            protected void onUserTokenUnavailable() {
                rule.got.add("token unavailable");
            }
        });
        return rule.openStarted(PaymentActivity.class);
    }

    private static WebView web(PaymentActivity activity) {
        return activity.findViewById(ResourcesUtil.getId(activity, "tellano_payment_webview"));
    }

    /** The sdk:// links of the page the WebView loaded. */
    private static List<String> links(PaymentActivity activity) throws Exception {
        List<String> links = new ArrayList<String>();
        try (InputStream in = new URL(shadowOf(web(activity)).getLastLoadedUrl()).openStream()) {
            Matcher m = Pattern.compile("href=\"(sdk://[^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) {
                links.add(m.group(1));
            }
        }
        return links;
    }

    private static void tap(PaymentActivity activity, String link) {
        // Calls shouldOverrideUrlLoading directly because Robolectric's WebView never navigates on
        // its own.
        shadowOf(web(activity)).getWebViewClient().shouldOverrideUrlLoading(web(activity), link);
    }

    @Test
    public void anOrderTheServerMarkedPaidSucceeds() throws Exception {
        PaymentActivity activity = pay("gems60");
        // the game's extra data reaches the pay page whole
        assertEquals("lv=3&vip #2", Uri.parse(shadowOf(web(activity)).getLastLoadedUrl()).getQueryParameter("game_ext"));
        // Marking the order paid before the page is fetched makes it offer only the success link.
        rule.server.markPaid(TellanoController.getInstance().getUserInfoCache().getUserId(), "gems60");
        List<String> links = links(activity);
        assertEquals(Arrays.asList("sdk://pay_success"), links);
        tap(activity, links.get(0));
        assertEquals(Arrays.asList("paid gems60"), rule.got);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnpaidOrderFailsOrIsCancelledByLinkCloseOrBack() throws Exception {
        PaymentActivity activity = pay("gems60");
        List<String> links = links(activity);
        assertEquals(Arrays.asList("sdk://pay_fail", "sdk://back_to_app"), links);
        tap(activity, links.get(0));
        // The back link from the first page is tapped in a second activity, so the outcome depends
        // on the link, not on which page offered it; the got list then reads failed, then three
        // cancels.
        tap(pay("gems60"), links.get(1));
        activity = pay("gems60");
        activity.findViewById(ResourcesUtil.getId(activity, "tellano_payment_closebtn")).performClick();
        pay("gems60").onBackPressed();
        assertEquals(Arrays.asList("failed", "cancel", "cancel", "cancel"), rule.got);
    }
}
