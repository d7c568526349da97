/*
 * Tests the browsing screen against a local JDK HttpServer that answers each path from the served
 * map, so a test adds its pages before opening the screen. Each test opens ViewActivity on a URL
 * and calls its WebViewClient callbacks by hand. It then polls the main looper until background
 * probes repaint the download button or fill the download dialog. The dialog's Open button yields
 * the chosen video URL, and its Download button starts DownloadTask. The test then checks that
 * task's notification, the saved file, and DownloadActivity listing and playing it.
 */
package com.renrano.allvideodownloadinstant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renrano.allvideodownloadinstant.Activity.DownloadActivity;
import com.renrano.allvideodownloadinstant.Activity.MainActivity;
import com.renrano.allvideodownloadinstant.Activity.ViewActivity;
import com.renrano.allvideodownloadinstant.task.DownloadTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** J7 to J12, with pages, videos and a Vimeo player config served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest {

    private final Map<String, String[]> served = new HashMap<>();
    private HttpServer server;
    private String base;
    private volatile String userAgent;

    private ActivityController<ViewActivity> controller;
    private ViewActivity view;
    private WebView webView;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Keeps the User-Agent of the latest request, so a test can check the header a probe
            // sent.
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            String[] page = served.get(exchange.getRequestURI().getPath());
            byte[] body = page == null ? new byte[0] : page[1].getBytes(StandardCharsets.UTF_8);
            if (page != null) {
                exchange.getResponseHeaders().set("Content-Type", page[0]);
            }
            // Unknown paths get 404 and known ones 200. A length of -1 tells the server that no
            // body follows.
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A 300,000-byte body and a 1,000-byte body, one on each side of a tenth of a megabyte.
        served.put("/big.mp4", new String[]{"video/mp4", "v".repeat(300_000)});
        served.put("/small.mp4", new String[]{"video/mp4", "v".repeat(1000)});
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private void open(String url) {
        // ViewActivity loads the url extra, and setup takes it through create, start and resume.
        controller = Robolectric.buildActivity(ViewActivity.class, new Intent().putExtra("url", url)).setup();
        view = controller.get();
        webView = view.findViewById(R.id.mWebView);
    }

    private WebViewClient client() {
        return shadowOf(webView).getWebViewClient();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms each, about five seconds. Each round idles the main
        // looper, so results posted from background threads get run. The final assert fails the
        // test on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the download button and gives the dialog that it opens. */
    private AlertDialog downloadDialog() {
        view.findViewById(R.id.mFab).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to download it ?",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        return dialog;
    }

    /** Taps a button of the download dialog: Download (positive) or Open (negative). */
    private void press(int button) {
        // Idling afterwards runs whatever the button posted to the main thread.
        downloadDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String openedVideo() {
        // The Open button starts a viewer for the found video, and its data URI is the video's
        // URL.
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent intent = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/*", intent.getType());
        return intent.getDataString();
    }

    private int fabColor() {
        // The tint's default colour tells which state the button is in.
        return ((FloatingActionButton) view.findViewById(R.id.mFab)).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void pageLoadsWithJavaScriptAndBackWalksHistoryThenOpensMain() {
        open(base + "/page");
        assertEquals(base + "/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // Full progress hides the bar.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, view.findViewById(R.id.mProgressbar).getVisibility());

        // Starting a YouTube page brings up a "Warning !" dialog.
        client().onPageStarted(webView, "https://m.youtube.com/watch?v=1", null);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Warning !", ((TextView) warning.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        // With history, Back calls goBack once and keeps the screen open. Without history, it
        // opens MainActivity and finishes.
        shadowOf(webView).setCanGoBack(true);
        view.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(view.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        view.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        assertTrue(view.isFinishing());
        controller.destroy();
    }

    @Test
    public void youtubePageIsSavedOnPauseAndRestoredOnResume() {
        open("https://m.youtube.com/watch?v=1");
        // Pausing on a YouTube watch page loads the site root, and resuming reloads the saved
        // watch URL.
        controller.pause();
        assertEquals("https://m.youtube.com", shadowOf(webView).getLastLoadedUrl());
        controller.resume();
        assertEquals("https://m.youtube.com/watch?v=1", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loadedVideoOverATenthOfAMegabyteBecomesTheVideo() throws Exception {
        open(base + "/page");
        int before = fabColor();
        client().onLoadResource(webView, base + "/small.mp4");
        // The probe hands its result to the main thread, which alone touches the button.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            // Waits until the probe's result is queued on the main looper, without running it.
            Thread.sleep(25);
        }
        // Until the looper is idled the colour is unchanged, which shows that no background thread
        // set it.
        assertEquals(before, fabColor());
        waitFor(() -> fabColor() != before);
        // The 1,000-byte file gives the accent colour and a dialog message that ends in " - ",
        // with no size.
        assertEquals(view.getResources().getColor(R.color.colorAccent), fabColor());
        assertTrue(message(downloadDialog()).endsWith(" - "));

        client().onLoadResource(webView, base + "/big.mp4");
        // The 300,000-byte file turns the button green and shows as 0.2 MB; Open then yields its
        // URL.
        waitFor(() -> fabColor() == Color.parseColor("#00E676"));
        assertTrue(message(downloadDialog()).endsWith(" - 0.2 MB"));
        assertEquals(base + "/big.mp4", openedVideo());
    }

    @Test
    public void dailymotionPageGivesItsBestMp4Stream() throws Exception {
        // A player page with 380, 1080 and 720 entries, mixing escaped and plain slashes, served
        // under a dailymotion.com path on the local server.
        served.put("/dailymotion.com/video/x1", new String[]{"text/html", "{\"qualities\":{\"380\":[{\"type\":\"video\\/mp4\",\"url\":\"http:\\/\\/cdn.example\\/380.mp4\"}],"
                + "\"1080\":[{\"type\":\"video/mp4\",\"url\":\"http://cdn.example/1080.mp4\"}],\"720\":[{\"type\":\"video\\/mp4\",\"url\":\"http:\\/\\/cdn.example\\/720.mp4\"}]}}"});
        open(base + "/page");
        client().doUpdateVisitedHistory(webView, base + "/dailymotion.com/video/x1", false);
        // Visiting the page makes the screen fetch it, and the highest of the three qualities,
        // 1080p, must be chosen.
        waitFor(() -> message(downloadDialog()).endsWith(" - 1080p"));
        // The fetch must send a User-Agent that contains Macintosh.
        assertTrue(userAgent.contains("Macintosh"));
        assertEquals("http://cdn.example/1080.mp4", openedVideo());

        // Text that is not a URL gives the check-URL toast.
        view.extractVideo("not a url");
        assertEquals("Please Check Url. if correct!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vimeoPageGivesItsBestProgressiveStream() throws Exception {
        served.put("/video/76979871/config", new String[]{"application/json", "{\"request\":{\"files\":{\"progressive\":["
                + "{\"quality\":\"360p\",\"url\":\"http://cdn.example/360.mp4\"},{\"quality\":\"720p\",\"url\":\"http://cdn.example/720.mp4\"}]}}}"});
        // Points the Vimeo player host at the local server, so the config is read from the served
        // path.
        System.setProperty("vimeo.player.url", base);
        open("https://vimeo.com");
        // Visiting a numbered Vimeo page makes the screen fetch that video's config and choose
        // 720p over 360p.
        client().doUpdateVisitedHistory(webView, "https://vimeo.com/76979871", false);
        waitFor(() -> message(downloadDialog()).endsWith(" - 720p"));
        assertEquals("http://cdn.example/720.mp4", openedVideo());
    }

    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private String notificationText(int id) {
        Notification notification = notification(id);
        // Gives "" before any notification exists, so a waitFor that compares with equals never
        // meets null.
        return notification == null ? "" : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void downloadSavesTheVideoAndDownloadsScreenOpensIt() throws Exception {
        open(base + "/page");
        client().onLoadResource(webView, base + "/big.mp4");
        waitFor(() -> fabColor() == Color.parseColor("#00E676"));
        // The page load finishes before the tap, and the found video must still be there for
        // Download.
        client().onPageFinished(webView, base + "/page");

        press(DialogInterface.BUTTON_POSITIVE);
        // The id is read after the tap, once the screen has set it for this download.
        int id = ViewActivity.downloadId;
        waitFor(() -> notificationText(id).equals("Download complete"));
        File[] saved = DownloadTask.getDownloadFolder(view).listFiles();
        // Exactly one file, holding all 300,000 bytes, shows that the stream was written in full.
        assertEquals(1, saved.length);
        assertEquals(300_000, saved[0].length());

        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        ListView list = downloads.findViewById(R.id.mListView);
        // DownloadActivity lists the same file by name.
        assertEquals(saved[0].getName(), list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(downloads).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // The provider maps the external download folder to a "downloads" path in the content URI.
        assertEquals("content://com.renrano.allvideodownloadinstant.provider/downloads/" + saved[0].getName(), play.getDataString());

        downloads.onBackPressed();
        // Back from the downloads screen opens a new main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadOrOpenOfAMissingVideoFails() throws Exception {
        open(base + "/page");
        // With activity checking on, a start that resolves nothing throws, and the screen turns
        // that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("No app can open this video", ShadowToast.getTextOfLatestToast());

        press(DialogInterface.BUTTON_POSITIVE);
        int id = ViewActivity.downloadId;
        // A download with no video found fails, and the folder stays empty.
        waitFor(() -> notificationText(id).equals("Download failed"));
        assertEquals(0, DownloadTask.getDownloadFolder(view).listFiles().length);
    }
}
