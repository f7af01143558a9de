/*
 * Checks two activities that build their views in code: the authorization web screen and the
 * exception screen. Authorization is started the way the game starts it, through the controller's
 * activity manager, and the rule builds the started activity from its intent. Results come back as
 * AuthorizeEvents to a handler registered on the platform, which records them in the rule's got
 * list.
 */
package com.tellano.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.event.Handle;
import com.tellano.event.exevent.AuthorizeEvent;
import com.tellano.event.handler.EventHandler;
import com.tellano.network.AccountServerRule;
import com.tellano.ui.authorize.AuthorizeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AuthorizeAndExceptionActivityTest {
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    /** The layout an activity built in code set as its content. */
    private static ViewGroup layout(android.app.Activity activity) {
        // These activities set one ViewGroup as content, which is the first child of the
        // android.R.id.content frame.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private AuthorizeActivity authorize() {
        TellanoController.getInstance().getActivityManager().requestAuthorize("Facebook", "https://example.org/oauth");
        return rule.openStarted(AuthorizeActivity.class);
    }

    @Test
    public void authorizeSendsTheRedirectsTokenOrABackOut() {
        TellanoPlatform.getInstance().registerEventHandler(new EventHandler() {
            @Handle(AuthorizeEvent.class)
            private void onAuthorize(AuthorizeEvent event) {
                rule.got.add(event.getResult() + " " + event.getPlatformName() + " " + event.getToken());
            }
        });
        AuthorizeActivity activity = authorize();
        WebView web = (WebView) layout(activity).getChildAt(0);
        assertEquals("https://example.org/oauth", shadowOf(web).getLastLoadedUrl());
        // The access_token value is cut at the next &, so this redirect yields tok-9, while the
        // one without & yields tok-cat.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "fbconnect://success#access_token=tok-9&expires_in=5183999");
        web = (WebView) layout(authorize()).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "fbconnect://success#access_token=tok-cat");
        // Backing out reports result 2 with a null token; each authorize() starts a new activity,
        // so the three results arrive in this order.
        authorize().onBackPressed();
        assertEquals(Arrays.asList("0 Facebook tok-9", "0 Facebook tok-cat", "2 Facebook null"), rule.got);
    }

    @Test
    public void exceptionActivityShowsItsException() {
        // The text of the Exception extra becomes the first row of the list.
        ExceptionActivity activity = Robolectric.buildActivity(ExceptionActivity.class,
                new Intent().putExtra("Exception", "java.lang.IllegalStateException: boom")).setup().get();
        ListView list = (ListView) layout(activity).getChildAt(0);
        assertEquals("java.lang.IllegalStateException: boom", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
