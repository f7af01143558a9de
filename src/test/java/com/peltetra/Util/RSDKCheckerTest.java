/*
 * Runs RSDKChecker's validators under Robolectric and checks that a fully valid map of order or
 * analytics fields passes, while a single bad field fails with a toast naming that field. Each bad
 * case starts from a valid baseline map and overwrites one key through `with`, so it differs from
 * a passing input in that key only. `map` builds the maps from alternating key/value arguments.
 * The last test starts a local account server, points the developer info's rsdk_server_url at it,
 * and checks that a failed product-info check reaches that server as a debug log with its tag and
 * message.
 */
package com.peltetra.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.peltetra.framework.Wrapper;
import com.peltetra.framework.controller.info.ProductInfo;
import com.tellano.network.AccountServerRule;

import org.Obverel.Util.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import standin.accountserver.StandInAccountServer;

@RunWith(RobolectricTestRunner.class)
public class RSDKCheckerTest {

    @Before
    public void start() {
        // Before each test, AppActivity is created and taken through setup, so the checkers run
        // inside an app whose start-up has already happened.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    @Test
    public void orderPassesOnlyWithEveryFieldRight() {
        // Baseline order with all nine fields valid. The price "6.99" has two decimals, and every
        // count and level field is plain digits.
        Map<String, String> good = map("Product_Price", "6.99", "Product_Id", "gem_100", "Product_Name", "Gems",
                "Coin_Num", "100", "Product_Count", "1", "Server_Id", "s1", "Role_Id", "r1", "Role_Level", "12",
                "Role_Vip_Level", "3");
        assertTrue(RSDKChecker.checkOrders(good));
        // The copy drops Product_Count, Role_Level and Role_Vip_Level and still passes, so these
        // three are optional when absent. The bad rows below show they are still checked when
        // present.
        Map<String, String> optionalOut = new HashMap<>(good);
        optionalOut.keySet().removeAll(java.util.Arrays.asList("Product_Count", "Role_Level", "Role_Vip_Level"));
        assertTrue(RSDKChecker.checkOrders(optionalOut));

        // Each row holds a key, the bad value put under it, and the message the toast must end
        // with. For example, "6.505" fails on its third decimal while the baseline "6.99" passes,
        // "1e2" fails for Coin_Num as not plain digits, and a null Product_Name fails the same way
        // an empty string does.
        String[][] bad = {
                {"Product_Price", "", "Product_Price不能为null或空字符串"},
                {"Product_Price", "6.505", "Product_Price格式不正确"},
                {"Product_Id", "", "Product_Id不能为null或空字符串"},
                {"Product_Name", null, "Product_Name不能为null或空字符串"},
                {"Coin_Num", "", "Coin_Num不能为null或空字符串"},
                {"Coin_Num", "1e2", "Coin_Num格式不正确，须由纯数字组成"},
                {"Product_Count", "x", "Product_Count格式不正确，须由纯数字组成"},
                {"Server_Id", "", "Server_Id不能为null或空字符串"},
                {"Role_Id", "", "Role_Id不能为null或空字符串"},
                {"Role_Level", "1.5", "Role_Level格式不正确，须由纯数字组成"},
                {"Role_Vip_Level", "v3", "Role_Vip_Level格式不正确，须由纯数字组成"}};
        for (String[] b : bad) {
            // The assertion message carries key=value, so a failing row names itself.
            assertFalse(b[0] + "=" + b[1], RSDKChecker.checkOrders(with(good, b[0], b[1])));
            // Only the latest toast is read, so each row checks the text produced by its own call:
            // a fixed failure prefix followed by the row's message.
            assertEquals("支付失败，参数错误：" + b[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void analyticsDataPassesOnlyWithEveryFieldRight() {
        // Baseline pay-analytics map of ten valid fields. Its price "4.99" is the form that the
        // "4,99" row below breaks.
        Map<String, String> pay = map("game_user_id", "u7", "game_user_name", "Ann", "level", "12", "vip_level", "3",
                "server_id", "s1", "server_name", "Alpha", "currency", "USD", "price", "4.99", "num_items", "2",
                "content_type", "gem");
        assertTrue(RSDKChecker.checkPayAnalyticsData(pay));
        // The messages name the keys in upper case, and the toast puts EVENT_PARAM_ before them.
        String[][] badPay = {
                {"game_user_id", "", "GAME_USER_ID不能为null或空字符串"},
                {"game_user_name", "", "GAME_USER_NAME不能为null或空字符串"},
                {"level", "x", "LEVEL格式不正确，须由纯数字组成"},
                {"vip_level", "x", "VIP_LEVEL格式不正确，须由纯数字组成"},
                {"server_id", "", "SERVER_ID不能为null或空字符串"},
                {"server_name", "", "SERVER_NAME不能为null或空字符串"},
                {"currency", "", "CURRENCY不能为null或空字符串"},
                {"price", "", "PRICE不能为null或空字符串"},
                {"price", "4,99", "PRICE格式不正确"},
                {"num_items", "", "NUM_ITEMS不能为null或空字符串"},
                {"num_items", "two", "NUM_ITEMS格式不正确，须由纯数字组成"},
                {"content_type", "", "CONTENT_TYPE不能为null或空字符串"}};
        for (String[] b : badPay) {
            assertFalse(b[0] + "=" + b[1], RSDKChecker.checkPayAnalyticsData(with(pay, b[0], b[1])));
            assertEquals("支付统计失败，参数错误：EVENT_PARAM_" + b[2], ShadowToast.getTextOfLatestToast());
        }

        // The user-event baseline adds a digits-only timestamp to the five user fields.
        Map<String, String> user = map("game_user_id", "u7", "game_user_name", "Ann", "level", "12", "vip_level", "3",
                "server_id", "s1", "timestamp", "1700000000");
        assertTrue(RSDKChecker.checkUserAnalyticsData(user, "登录"));
        // the timestamp is checked for a login only
        assertTrue(RSDKChecker.checkUserAnalyticsData(with(user, "timestamp", "today"), "升级"));
        // Every row is checked with the login label, which is why the "today" timestamp row fails
        // here although it passes for the other label above.
        String[][] badUser = {
                {"game_user_id", "", "GAME_USER_ID不能为null或空字符串"},
                {"game_user_name", "", "GAME_USER_NAME不能为null或空字符串"},
                {"level", "x", "LEVEL格式不正确，须由纯数字组成"},
                {"vip_level", "x", "VIP_LEVEL格式不正确，须由纯数字组成"},
                {"server_id", "", "SERVER_ID不能为null或空字符串"},
                {"timestamp", "today", "TIMESTAMP格式不正确，须由纯数字组成"}};
        for (String[] b : badUser) {
            assertFalse(b[0] + "=" + b[1], RSDKChecker.checkUserAnalyticsData(with(user, b[0], b[1]), "登录"));
            // The toast prefix differs from the pay one, so the prefix depends on which check ran.
            assertEquals("登录统计失败，参数错误：EVENT_PARAM_" + b[2], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aFailingCheckIsLoggedToTheServer() throws Exception {
        Properties config = new Properties();
        // Loads the account server's settings from its properties file before the server is built.
        try (InputStream in = new FileInputStream("stubs/standin/accountserver/accountserver.properties")) {
            config.load(in);
        }
        // Port 0 is passed in, and the port actually in use is read back through getPort when
        // building the URL.
        StandInAccountServer server = new StandInAccountServer(0, config);
        // The checker sends its failure log to the URL stored under rsdk_server_url in the
        // developer info.
        Wrapper.getDeveloperInfo().put("rsdk_server_url", "http://127.0.0.1:" + server.getPort());
        // A ProductInfo holding only a price with three decimals fails its check.
        assertFalse(RSDKChecker.checkProductInfo(new Gson().fromJson("{\"price\":\"4.999\"}", ProductInfo.class)));
        // The log reaches the server after checkProductInfo has returned, so the test polls until
        // the server has recorded one.
        AccountServerRule.await(() -> !server.debugLogs().isEmpty());
        // Stopping before the assertions means the server is shut down even when an assertion then
        // fails.
        server.stop();
        assertEquals("checkProductInfo", server.debugLogs().get(0).get("tag"));
        assertEquals("支付失败，参数错误：price格式不正确", server.debugLogs().get(0).get("msg"));
    }

    /**
     * Reads the arguments in pairs. For example, map("a", "1", "b", "2") gives {a=1, b=2}. A
     * repeated key keeps its last value, and an odd argument count throws at kv[i + 1].
     */
    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, String> with(Map<String, String> m, String key, String value) {
        // Copies the map so the shared baseline stays unchanged from one bad row to the next.
        // HashMap accepts the null value used in the Product_Name row.
        Map<String, String> copy = new HashMap<>(m);
        copy.put(key, value);
        return copy;
    }
}
