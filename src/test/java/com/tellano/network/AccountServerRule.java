package com.tellano.network;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cyroza.network.PTRequest;
import com.tellano.engine.TellanoPlatform;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.io.FileInputStream;
import java.time.Duration;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import standin.accountserver.StandInAccountServer;

/**
 * Starts the stand-in account server in-process on a free loopback port (with its own config, which
 * a test may change), starts the platform as the game does (TellanoPlatform.init with the assets'
 * TellanoSDK.xml) and then points the program's host setting (NetworkUtil, which init filled from
 * baseUrlCom) at the server.
 */
public class AccountServerRule extends ExternalResource {
    public final Properties config = new Properties();
    public final List<Integer> initResults = Collections.synchronizedList(new ArrayList<Integer>());
    /** What the requests' callbacks report, in order. */
    public final List<String> got = new ArrayList<String>();
    public StandInAccountServer server;
    public Activity activity;

    @Override
    protected void before() throws Throwable {
        try (InputStream in = new FileInputStream("stubs/standin/accountserver/accountserver.properties")) {
            config.load(in);
        }
        server = new StandInAccountServer(0, config);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TellanoPlatform.init(activity, new TellanoPlatform.PlatformInitCompleteCallback() {
            @Override
            public void onPlatformInitComplete(int resultCode) {
                initResults.add(resultCode);
            }
        });
        await(() -> !initResults.isEmpty());
        pointAt("127.0.0.1:" + server.getPort(), "127.0.0.1:" + server.getPort());
    }

    @Override
    protected void after() {
        TellanoPlatform.release();
        server.stop();
    }

    /** Builds and shows, as Android would, the activity the game's activity started last (e.g. the login screen). */
    public <T extends Activity> T openStarted(Class<T> type) {
        settle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("not started: " + type.getSimpleName() + " (got " + intent + ")");
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs what is posted to the main looper within the next 2 s (stage flips, shakes, toasts). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Connects the request and returns the first thing its callbacks report. */
    public String call(PTRequest request) {
        final int n = got.size();
        request.connect();
        await(() -> got.size() > n);
        return got.get(n);
    }

    public RegisterRequest register(String name, String password, String email, String mobile, String code) {
        return new RegisterRequest(name, password, email, mobile, code) {
            protected void onRegisterSuccess(String username, String password, String userId, String displayName) {
                got.add("ok " + userId + " " + displayName);
            }

            protected void onRegisterFailed(int code, String message) {
                got.add("fail " + code);
            }
        };
    }

    /** Has the server make a text-message code for the mobile; returns the code (from the server's own call). */
    public String sendCode(String mobile) {
        call(new GetAuthCodeRequest(mobile) {
            protected void onGetAuthCodeSuccess() {
                got.add("sent");
            }

            protected void onGetAuthCodeFailed(int code, String message) {
                got.add("fail " + code);
            }
        });
        return server.messageCode(mobile);
    }

    /** Sets the hosts (host:port) the requests go to and retry on. */
    public static void pointAt(String host, String backup) {
        NetworkUtil.sHostAddress = host + "/gamesdk-server";
        NetworkUtil.sHostAddressBackup = backup;
        NetworkUtil.sBiHostAddressBackup = backup;
    }

    /** Runs the main looper until done holds (responses are delivered on it); fails after 20 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
