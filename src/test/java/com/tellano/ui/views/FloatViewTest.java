/*
 * Exercises the tool bar taken from the platform's shared instance under Robolectric. show() adds
 * a FloatView to the window manager; the test finds it there and checks that hide() and show()
 * switch its visibility. It then opens the ball's menu once for each entry and checks that the
 * entry closes the menu and starts OriginalLoginActivity with the expected stage extra. Teardown
 * releases the tool bar and clears the static gift flag, because both outlive a single test.
 */
package com.tellano.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tellano.engine.TellanoPlatform;
import com.tellano.engine.controller.TellanoController;
import com.tellano.manager.ToolBarManager;
import com.tellano.network.AccountServerRule;
import com.tellano.ui.origin.OriginalLoginActivity;
import com.tellano.utils.ResourcesUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game's tool bar (ToolBarManager show/hide): the overlay ball and its account menu. */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    /**
     * Supplies rule.activity, whose window service, resource ids and started intents the test
     * inspects.
     */
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    @After
    public void giftOff() {
        TellanoPlatform.getInstance().getToolbarManager().release();
        TellanoController.gift = false;
    }

    @Test
    public void showHideAndTheMenuOpensTheAccountStages() {
        // Set before show(); the clicked items below include tv_getgift.
        TellanoController.gift = true;
        ToolBarManager bar = TellanoPlatform.getInstance().getToolbarManager();
        bar.show();
        ShadowWindowManagerImpl windows = Shadow.extract(rule.activity.getSystemService(Context.WINDOW_SERVICE));
        FloatView ball = null;
        // Keeps the last FloatView among all views added to the window; if none was added, ball
        // stays null and the first assertion throws NullPointerException.
        for (View v : windows.getViews()) {
            if (v instanceof FloatView) {
                ball = (FloatView) v;
            }
        }
        assertEquals(View.VISIBLE, ball.getVisibility());
        bar.hide();
        assertEquals(View.GONE, ball.getVisibility());
        bar.show();
        assertEquals(View.VISIBLE, ball.getVisibility());

        View menu = ball.findViewById(ResourcesUtil.getId(rule.activity, "ll_menu"));
        List<String> stages = new ArrayList<String>();
        // Each pass clicks the ball's first child to reopen the menu, then the item, which must
        // hide the menu again.
        for (String item : new String[] {"tv_changeMobile", "tv_guestupgrade", "tv_realnameCertification",
                "tv_changepassword", "tv_getgift"}) {
            ((ViewGroup) ball).getChildAt(0).performClick();
            assertEquals(View.VISIBLE, menu.getVisibility());
            ball.findViewById(ResourcesUtil.getId(rule.activity, item)).performClick();
            assertEquals(View.GONE, menu.getVisibility());
            // getNextStartedActivity consumes started intents in order, so each pass reads the
            // intent from its own click.
            Intent started = shadowOf(rule.activity).getNextStartedActivity();
            assertEquals(OriginalLoginActivity.class.getName(), started.getComponent().getClassName());
            stages.add(started.getStringExtra("IK_REQUEST_STAGE"));
        }
        // Stages must come back in the same order as the items clicked.
        assertEquals(Arrays.asList("CHANGE_MOBILE_STAGE", "GUEST_UPGRADE_STAGE", "REALNAME_CERTIFICATION_STAGE",
                "CHANGE_PASSWORD_STAGE", "GET_GIFT_STAGE"), stages);
    }
}
