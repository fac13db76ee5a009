/*
 * Drives the settings screen's update tile (grid position 6) against panel servers on this machine
 * and checks what the user sees at each outcome. setUp resets the app's static state, opens Home
 * with the default Xtream profile and opens settings. Each test then points
 * SHADEEDSettings.PanelKey at a server of its own. The result arrives from background work, so
 * every check first polls for the result dialog's title. The progress dialog must be hidden once a
 * result dialog shows. A confirmed update is saved under the app's files dir and handed to the
 * installer as a content URI.
 */
package app.ui;

import static app.ui.SettingsPinSpeedAccountTest.latestDialog;
import static app.ui.SettingsTest.grid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.ixbeza.iboplayerpro.AppSession;
import com.ixbeza.iboplayerpro.activities.MainActivity;
import com.ixbeza.legendpro.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.SHADEEDSettings;

/** Settings tile 6 checks the panel for a newer version, downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /**
     * Home supplies the expected dialog titles from its resources, and its shadow records the
     * installer intent.
     */
    private MainActivity home;
    private SettingsFragment settings;

    @Before
    public void setUp() throws Exception {
        AppSession.begin();
        home = AppSession.openHome();
        settings = SettingsPinSpeedAccountTest.openSettings(home);
    }

    @Test
    public void updateCheckSaysUpToDateForTheSameVersionAndReportsAnUnreachablePanel() throws Exception {
        // The check runs off the main thread, so waitFor keeps idling the main looper until the
        // "up to date" dialog is the latest one.
        AppSession.click(grid(settings), 6);
        AppSession.waitFor(() -> home.getString(R.string.up_to_date).equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
        assertFalse(settings.progressDialog.isShowing());
        // Closes the first result before the second check opens its own dialog.
        latestDialog().dismiss();

        // Binding to port 0 picks a free port; stopping the server right away leaves a URL whose
        // connections are refused, which the tile must report as "Error".
        HttpServer gone = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SHADEEDSettings.PanelKey = "http://127.0.0.1:" + gone.getAddress().getPort() + "/";
        gone.stop(0);
        AppSession.click(grid(settings), 6);
        AppSession.waitFor(() -> "Error".equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
        assertFalse(settings.progressDialog.isShowing());
    }

    @Test
    public void newerVersionIsDownloadedAndInstalledThroughTheFileProvider() throws Exception {
        // Arbitrary bytes; the saved file is later compared with them byte for byte.
        byte[] apk = "PK-fake-apk-body".getBytes(StandardCharsets.UTF_8);
        // A one-slot array lets the server's lambda record the download's HTTP method for the test
        // thread.
        String[] method = new String[1];
        HttpServer panel = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + panel.getAddress().getPort();
        panel.createContext("/update", ex -> {
            // The request body is drained before replying. Only app-update.apk has a handler
            // below, so picking either older entry would leave no file to read.
            ex.getRequestBody().readAllBytes();
            // versions compare part by part: 1.10 is the newest of the three
            byte[] body = ("{\"status\":true,\"statusCode\":\"200\",\"msg\":\"ok\",\"data\":{\"IBOPLAYERAPP\":["
                    + "{\"id\":2,\"app_version\":\"1.0.1\",\"update_url\":\"" + base + "/files/patch.apk\"},"
                    + "{\"id\":3,\"app_version\":\"1.9\",\"update_url\":\"" + base + "/files/older.apk\"},"
                    + "{\"id\":4,\"app_version\":\"1.10\",\"update_url\":\"" + base + "/files/app-update.apk\"}]}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        panel.createContext("/files/app-update.apk", ex -> {
            method[0] = ex.getRequestMethod();
            // Closing the stream in try-with-resources ends the chunked body, so the app must read
            // to end of stream rather than trust a length.
            ex.sendResponseHeaders(200, 0); // chunked: no Content-Length
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk);
            }
        });
        // Started only after both contexts exist, so no request can arrive before its handler is
        // registered.
        panel.start();
        try {
            SHADEEDSettings.PanelKey = base + "/";
            AppSession.click(grid(settings), 6);
            AppSession.waitFor(() -> home.getString(R.string.update_info).equals(String.valueOf(shadowOf(latestDialog()).getTitle())));
            // Confirming the update dialog starts the download; the installer intent follows only
            // once the file is written.
            latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Intent[] started = new Intent[1];
            AppSession.waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
            assertEquals("GET", method[0]);
            File file = new File(home.getFilesDir(), "Iboapp/IBO_Update.apk");
            assertTrue(Arrays.equals(apk, Files.readAllBytes(file.toPath())));
            assertEquals(Intent.ACTION_VIEW, started[0].getAction());
            assertEquals("application/vnd.android.package-archive", started[0].getType());
            assertEquals("content://com.ixbeza.iboplayerpro.provider/updates/IBO_Update.apk", started[0].getData().toString());
            // Without the read grant, the installer could not open the content URI.
            assertTrue((started[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        } finally {
            // In finally, so the port is released even when an assertion fails.
            panel.stop(0);
        }
    }
}
