import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.Obverel.Util.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import standin.accountserver.StandInAccountServer;

/**
 * Starts the program: the stand-in account server on the port TellanoSDK.xml names, then the
 * manifest's launcher activity under Robolectric. Prints what reached the game (UnitySendMessage)
 * and the texts the screen shows. Run: see the README.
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
