/*
 * Tests the version check that checkVersion runs against the account server AccountServerRule sets
 * up, and the DownloadService it leads to. With the default config, init reports SUCCESS. When the
 * config holds a higher version, a dialog appears, and confirming it starts DownloadService, which
 * writes the package into the external Download folder. A third test feeds the service a host that
 * breaks off mid-body and checks that no activity is started afterwards.
 */
package com.tellano.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.tellano.network.AccountServerRule;
import com.tellano.service.DownloadService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * The version check TellanoPlatform.init runs when checkVersion is set (checkVersion(true), run
 * after the rule's init has pointed the program at the stand-in server), and the download it offers.
 */
@RunWith(RobolectricTestRunner.class)
public class TellanoPlatformCheckVersionTest {
    @Rule
    public AccountServerRule rule = new AccountServerRule();

    @Test
    public void noNewerVersionCompletesInit() {
        // The list is emptied first so the await below waits for the result of this check rather
        // than for an entry recorded earlier.
        rule.initResults.clear();
        TellanoPlatform.getInstance().checkVersion(true);
        AccountServerRule.await(() -> !rule.initResults.isEmpty());
        assertEquals(TellanoPlatform.PlatformInitCompleteCallback.SUCCESS, (int) rule.initResults.get(0));
    }

    @Test
    public void aNewerVersionIsDownloadedIntoTheDownloadFolder() throws Exception {
        // Raising the version the server reports to 2 / 2.0 makes the check offer an update, so a
        // dialog appears instead of init completing.
        rule.config.setProperty("version_code", "2");
        rule.config.setProperty("version_name", "2.0");
        TellanoPlatform.getInstance().checkVersion(true);
        AccountServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work queued by the click, so the service start is recorded before
        // the loop below looks for it.
        ShadowLooper.idleMainLooper();

        Intent download = null;
        // Keeps the last started intent aimed at DownloadService; any other started services are
        // ignored.
        for (Intent started : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            if (DownloadService.class.getName().equals(started.getComponent().getClassName())) {
                download = started;
            }
        }
        DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        // stopped by the system during the download, the service is started again with this intent
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(download, 0, 1));
        // The name follows the version name set above: 2.0 gives game-2.0.apk.
        final File apk = new File(Environment.getExternalStorageDirectory(), "Download/game-2.0.apk");
        // The size extra from the intent is the expected file length, so the wait ends only once
        // the whole package has been written.
        final int size = Integer.parseInt(download.getStringExtra("size"));
        AccountServerRule.await(() -> apk.length() == size);
        assertEquals("stand-in package of version 2.0 (2)\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void aDownloadCutOffIsNotInstalled() throws Exception {
        // a host that sends the start of the package and then drops the connection
        final ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = host.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
                // Reads request lines up to the blank line that ends the headers, so the reply
                // goes out only after the full request head.
                while (!request.readLine().isEmpty()) {
                }
                // Sends a response head and the start of a chunked body; leaving the try block
                // then closes the socket before the body is complete.
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\npart".getBytes("UTF-8"));
            } catch (Exception e) {
            }
        }).start();
        Intent download = new Intent(rule.activity, DownloadService.class)
                .putExtra("download_url", "http://127.0.0.1:" + host.getLocalPort() + "/game-2.0.apk");
        final DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
        service.onStartCommand(download, 0, 1);
        // The service stopping itself marks the end of its handling of the broken download, so the
        // check below runs after that.
        AccountServerRule.await(() -> shadowOf(service).isStoppedBySelf());
        host.close();
        // No activity was started for the cut-off package, which is what the test name means by
        // not installed.
        assertNull(shadowOf(service).getNextStartedActivity());
    }
}
