/*
 * Tests UpDateDialog against a local com.sun HttpServer that serves a fixed byte array under /app/
 * and can stall partway through the body. show() builds each dialog on a bare Activity, pointing
 * the download at the server and the local path at cache/update. installedSize() consumes the
 * install intent and queries its content URI for the file's name and size. The bindRealServices
 * property is set before each test and cleared after it.
 */
package com.cysanix.oxylos;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cysanix.baselibrary.update.UpDateDialog;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * The array is 300000 zero bytes, so the first 30000-byte chunk is exactly 10 percent.
     */
    private static final byte[] APK = new byte[300000];
    private final Application app = RuntimeEnvironment.getApplication();
    private final File dir = new File(app.getCacheDir(), "update");
    /**
     * JUnit creates a new instance for each test, so every test gets its own unreleased latch.
     */
    private final CountDownLatch hold = new CountDownLatch(1);
    /**
     * The flag is volatile because the test thread sets it and the server's handler thread reads
     * it.
     */
    private volatile boolean holding;
    private HttpServer server;

    @Before
    public void serveApk() throws Exception {
        // bindService 绑定清单里真正的 DownloadService
        System.setProperty("robolectric.bindRealServices", "true");
        // /app/ 下的安装包：先发 30000 字节（10%），holding 时等 hold 放行再发其余的
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", exchange -> {
            // The Content-Length header gives the full size even while the body stalls, so
            // progress can be measured against the whole file.
            exchange.sendResponseHeaders(200, APK.length);
            OutputStream out = exchange.getResponseBody();
            out.write(APK, 0, 30000);
            out.flush();
            try {
                if (holding) hold.await();
            } catch (InterruptedException e) {
                // An interrupted wait returns without writing the rest, leaving the response
                // short.
                return;
            }
            out.write(APK, 30000, APK.length - 30000);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // The latch is released before stop(0), so a handler still waiting can finish instead of
        // hanging.
        hold.countDown();
        server.stop(0);
        System.clearProperty("robolectric.bindRealServices");
    }

    private UpDateDialog show(String path, boolean force) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpDateDialog dialog = new UpDateDialog.Builder(activity).setVersion("2.0").setUpdateLog("修复了已知问题")
                .setForceUpdate(force).setLocalPath(dir.getPath())
                .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path).build();
        dialog.show();
        return dialog;
    }

    /** 安装意图经 FileProvider 指向的文件的大小 */
    private long installedSize() {
        // The next started activity is consumed here, so a second call checks a second install.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        try (Cursor cursor = app.getContentResolver().query(intent.getData(), null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("oxylos.apk", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            return cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void promptShowsVersionAndLogAndOnlyTheForcedOneHidesClose() {
        UpDateDialog dialog = show("/app/oxylos.apk", false);
        assertEquals("是否升级到2.0版本？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.tv_update_info)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_close).getVisibility());
        // The back press does not dismiss the unforced prompt, and touches outside are not
        // cancelable either; only the forced prompt hides ll_close.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        assertEquals(View.GONE, show("/app/oxylos.apk", true).findViewById(R.id.ll_close).getVisibility());
    }

    @Test
    public void okDownloadsWithProgressThenInstallsThroughFileProvider() throws Exception {
        UpDateDialog dialog = show("/app/oxylos.apk", false);
        dialog.findViewById(R.id.btn_ok).performClick();
        // Waiting for the install intent means the download has finished; by then the bar reads
        // 100 and the OK button is gone.
        SignIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        NumberProgressBar bar = dialog.findViewById(R.id.npb);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(APK.length, installedSize());
        // The saved file must match the served bytes exactly, not just in length.
        assertArrayEquals(APK, Files.readAllBytes(new File(dir, "oxylos.apk").toPath()));
    }

    @Test
    public void downloadErrorClosesAndCloseIconStopsTheDownload() throws Exception {
        // No context matches /missing/, so the server answers 404, and the dialog is expected to
        // close itself on that error.
        UpDateDialog failing = show("/missing/oxylos.apk", false);
        failing.findViewById(R.id.btn_ok).performClick();
        SignIn.waitFor(() -> !failing.isShowing());
        // The flag is set only now, so the /app/ download below stalls after its first 10 percent.
        holding = true;
        UpDateDialog dialog = show("/app/oxylos.apk", false);
        dialog.findViewById(R.id.btn_ok).performClick();
        NumberProgressBar bar = dialog.findViewById(R.id.npb);
        // Progress above 0 shows the first chunk has arrived while the rest is still held back.
        SignIn.waitFor(() -> bar.getProgress() > 0);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_ok).getVisibility());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        // The hold is released only after the dialog closes, so any work that continues must clean
        // up. No oxylos.apk.tmp may remain, no install may start and no final file may exist.
        hold.countDown();
        File tmp = new File(dir, "oxylos.apk.tmp");
        SignIn.waitFor(() -> !tmp.exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(dir, "oxylos.apk").exists());
    }

    @Test
    public void downloadedPackageInstallsWithoutDownloadAndForcedShowsInstall() throws Exception {
        // A 3-byte oxylos.apk already present makes OK install it directly, without binding a
        // download service.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "oxylos.apk"))) {
            out.write("old".getBytes());
        }
        UpDateDialog dialog = show("/app/oxylos.apk", true);
        Button ok = dialog.findViewById(R.id.btn_ok);
        ok.performClick();
        assertEquals(3, installedSize());
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        assertTrue(dialog.isShowing());
        // A forced dialog stays open after installing and relabels its button "安装", and a second
        // click installs the same 3-byte file again.
        assertEquals("安装", ok.getText().toString());
        ok.performClick();
        assertEquals(3, installedSize());
    }
}
