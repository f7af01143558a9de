/*
 * Checks that results reported by the user, payment and share wrappers reach the game as calls to
 * the function registered with GameEngineFactory. The activity is set up and the listener
 * registered first. Each wrapper call should then log one message under the Unity tag, shaped as
 * SDK.OnSdk(json). The loop checks the cmd, code and data fields of each message in call order.
 */
package com.peltetra.framework;

import static org.junit.Assert.assertEquals;

import Util.GameEngineFactory;

import org.Obverel.Util.AppActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WrappersTest {

    @Test
    public void pluginResultsReachTheGameWithTheirCmd() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        GameEngineFactory.getInstance().resigterFunc("{\"listenFunctionName\":\"OnSdk\",\"listenClassName\":\"SDK\"}");
        // The log is cleared after setup and registration, so only the three wrapper calls below
        // are counted against the expected size of three.
        ShadowLog.clear();
        UserWrapper.onActionResult(null, 2, "{\"pid\":\"42\"}");
        IAPWrapper.onPayResult(null, 4, "something is null");
        ShareWrapper.onShareResult(null, 23, "post_1");

        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
        assertEquals(3, sent.size());
        String[][] expected = {{"user", "2", "{\"pid\":\"42\"}"}, {"iap", "4", "something is null"}, {"share", "23", "post_1"}};
        for (int i = 0; i < 3; i++) {
            String msg = sent.get(i).msg;
            // Strips the registered prefix and the closing parenthesis, so SDK.OnSdk({...}) leaves
            // {...} for the JSON parser.
            JSONObject result = new JSONObject(msg.substring("SDK.OnSdk(".length(), msg.length() - 1));
            assertEquals(expected[i][0], result.getString("cmd"));
            assertEquals(expected[i][1], result.getString("code"));
            assertEquals(expected[i][2], result.getString("data"));
        }
    }
}
