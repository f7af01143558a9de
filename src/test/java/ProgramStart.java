import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import com.peltetra.framework.UserTellano;
import com.tellano.ui.origin.OriginalLoginActivity;

import Util.GameEngineFactory;

import org.Obverel.Util.AppActivity;
import org.Obverel.Util.SdkUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.accountserver.StandInAccountServer;

/**
 * Starts the program: the stand-in account server on the port TellanoSDK.xml names, then the
 * manifest's launcher activity under Robolectric; then the game registers its listener and logs in
 * through the user plug-in. Prints the texts the screens show and what reached the game
 * (UnitySendMessage). Run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream("stubs/standin/accountserver/accountserver.properties")) {
            config.load(in);
        }
        StandInAccountServer server = new StandInAccountServer(8765, config);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("== screen: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        // what the game's scripts do first: register the listener, log in through the user plug-in
        GameEngineFactory.getInstance().resigterFunc("{\"listenFunctionName\":\"OnSdk\",\"listenClassName\":\"SDK\"}");
        for (Object plugin : SdkUtil.plugins) {
            if (plugin instanceof UserTellano) {
                ((UserTellano) plugin).login();
            }
        }
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(OriginalLoginActivity.class, started).setup().get();
        for (int i = 0; i < 30; i++) { // the screen's stage and the server's answers
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        System.out.println("== screen: " + login.getClass().getName());
        printTexts(login.getWindow().getDecorView());
        System.out.println("== the game received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("  " + item.msg);
        }
        server.stop();
    }

    private static void printTexts(View v) {
        if (v instanceof TextView && v.isShown()) {
            System.out.println("  [" + ((TextView) v).getText() + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
