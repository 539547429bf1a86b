/*
 * Covers the frame grid screen. Built-in frames open the composer at once, while frame 12 is
 * fetched over HTTP from a local server whose base address is set in the frames.base.url system
 * property. Pressing back shows a rating dialog. The download tests get past the storage
 * permission on a pretended older API level, then wait on the progress dialog while the download
 * runs on its own thread. They then check the saved file, the toast and the next started screen.
 * Preferences under MyPref and myPrefs record the tapped position and the rating outcome, and the
 * server and property are reset after each test.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses;

import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.app;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.idle;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.open;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.FirstActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.FramesActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.Toast_diaplay_Activity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.adapter.FrameAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import frameserver.FrameServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FramesTest {
    /**
     * Local HTTP server a test may start; stopped after each test.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        // Clearing the base address keeps a later test from reaching a stopped server.
        System.clearProperty("frames.base.url");
    }

    /**
     * Opens the grid screen and runs the looper for 100 ms.
     */
    private static FramesActivity frames() {
        return open(FramesActivity.class, new Intent(app(), FramesActivity.class));
    }

    private static void tap(FramesActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.gridview1);
        // Clicks an item as the grid itself would, passing the adapter's id for that position.
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
    }

    /**
     * Taps as on a device below API 30, where frames go to shared storage and need the permission.
     */
    private static void tapBelowApi30(FramesActivity activity, int position) {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        tap(activity, position);
        // Restores the real level straight after the tap, so only the tap's handling sees 29.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * Lets the download run on its own thread until the screen has taken its result.
     */
    private static void awaitDownload() throws InterruptedException {
        Dialog progress = ShadowDialog.getLatestDialog();
        // Up to 100 rounds of 50 ms real sleep plus 50 ms of looper time, about five seconds at
        // most, ending early once the progress dialog is gone.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle(50);
        }
    }

    /**
     * Answers the storage permission request as the system does.
     */
    private static void answerPermission(FramesActivity activity, int result) {
        // The permission request appears as a started activity with the request-permissions
        // action; it is taken here and answered through receiveResult with one name and one
        // result.
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    private static SharedPreferences myPref() {
        // Preferences where the grid stores the tapped position and the isFrames flag.
        return app().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void aBuiltInFrameOpensAtOnceWithItsPositionSaved() {
        FramesActivity activity = frames();
        // The grid holds 18 frames.
        assertEquals(18, ((GridView) activity.findViewById(R.id.gridview1)).getAdapter().getCount());
        // Position 3 is built in, so the tap starts the composer at once and saves position 3 with
        // isFrames true.
        tap(activity, 3);
        started(ImageActivity.class);
        assertEquals(3, myPref().getInt("position", -1));
        assertTrue(myPref().getBoolean("isFrames", false));
    }

    @Test
    public void frame12DownloadsFromTheFrameServerAfterThePermissionAndOpens() throws Exception {
        File served = new File(app().getCacheDir(), "served");
        // Serves a plain magenta 60x80 PNG under the file name that frame 12 is fetched by.
        Screens.photo(new File(served, "cpfnew12.png"), 60, 80, Color.MAGENTA, Color.MAGENTA);
        // Port 0 lets the system choose a free port, which the base address then reads back.
        server = FrameServer.start(served, 0);
        System.setProperty("frames.base.url", "http://localhost:" + server.getAddress().getPort() + "/");

        FramesActivity activity = frames();
        // Before the download, item 12 reports k1 as its id; once the file exists, a new adapter
        // reports k2.
        assertEquals(R.drawable.k1, ((GridView) activity.findViewById(R.id.gridview1)).getAdapter().getItemId(12));
        tapBelowApi30(activity, 12);
        // Below API 30 the tap first asks for the write-storage permission, with request code 321.
        assertEquals(321, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The grant is made in the shadow before the answer arrives, so any check the screen makes
        // on its own sees it.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        awaitDownload();
        Intent opened = started(ImageActivity.class);
        assertEquals(12, myPref().getInt("position", -1));
        assertTrue(FrameAdapter.frame12File.exists());
        assertEquals(R.drawable.k2, new FrameAdapter(activity).getItemId(12));

        ImageActivity image = open(ImageActivity.class, opened);
        BitmapDrawable frame = (BitmapDrawable) ((ImageView) image.findViewById(R.id.ivimage)).getDrawable();
        // (30,40) is the centre of the 60x80 frame, which the composer shows as magenta.
        assertEquals(Color.MAGENTA, frame.getBitmap().getPixel(30, 40));
    }

    @Test
    public void aFailedDownloadKeepsNoFileAndSaysSo() throws Exception {
        // The server has no such frame.
        server = FrameServer.start(app().getCacheDir(), 0);
        System.setProperty("frames.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
        FramesActivity activity = frames();
        tap(activity, 12);
        assertNull("API 30 and up need no permission", shadowOf(activity).getLastRequestedPermission());
        awaitDownload();
        assertEquals("Connect to internet & apply this theme", ShadowToast.getTextOfLatestToast());
        // A failed fetch leaves no partial frame file and starts nothing.
        assertFalse(FrameAdapter.frame12File.exists());
        assertNull(shadowOf(app()).getNextStartedActivity());
        server.stop(0);

        // The connection drops partway through the frame.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Length 0 makes the response chunked; 5000 zero bytes go out before the handler
            // throws and the exchange is cut.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[5000]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        server.start();
        System.setProperty("frames.base.url", "http://localhost:" + server.getAddress().getPort() + "/");
        // Clears earlier toasts so the one checked next must come from the second attempt.
        ShadowToast.reset();
        tap(activity, 12);
        awaitDownload();
        assertEquals("Connect to internet & apply this theme", ShadowToast.getTextOfLatestToast());
        assertFalse(FrameAdapter.frame12File.exists());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aFrameToDownloadNeedsTheInternet() {
        // With mobile and wifi disconnected, the tap stops at a toast before any permission
        // request.
        Screens.offline();
        FramesActivity activity = frames();
        tap(activity, 12);
        assertEquals("Please Connect to Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aDeniedPermissionExplainsWhyAndAsksAgain() {
        FramesActivity activity = frames();
        tapBelowApi30(activity, 12);
        // An interrupted request answers with no results: nothing happens.
        activity.onRequestPermissionsResult(321, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A denial opens an alert explaining the need and starts nothing.
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Write external Storage permission must checked", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Its positive button asks for the permission again, seen as a new request activity once
        // the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app()).getNextStartedActivity().getAction());
    }

    private static RatingBar backToRating(FramesActivity activity) {
        // Back from the grid opens the rating dialog instead of leaving; the helper returns its
        // rating bar.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(R.id.ratingBar);
    }

    @Test
    public void fiveStarsOpenHomeAndTheStoreThenTheThankYouToast() {
        FramesActivity activity = frames();
        backToRating(activity).setRating(5f);
        // Five stars close the dialog, store 51 under posi in myPrefs, open this package's store
        // page with a view intent and then start home.
        ShadowDialog.getLatestDialog().findViewById(R.id.ratebtn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(51, app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt("posi", 0));
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(), store.getDataString());
        started(FirstActivity.class);
        // The thank-you toast comes only after a delay: none at first, then the screen's
        // customToast after 2000 ms.
        assertNull(ShadowToast.getLatestToast());
        idle(2000);
        assertEquals(activity.customToast, ShadowToast.getLatestToast());

        // Once rated, back goes straight home.
        activity.onBackPressed();
        started(FirstActivity.class);
    }

    @Test
    public void fiveStarsOnOppoOpenTheToastScreen() {
        // Sets a specific manufacturer value, for which the screen starts its own toast screen
        // instead of showing a toast.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "OPPO");
        FramesActivity activity = frames();
        backToRating(activity).setRating(5f);
        ShadowDialog.getLatestDialog().findViewById(R.id.ratebtn).performClick();
        // Discards the store intent so the next one taken is home.
        shadowOf(app()).getNextStartedActivity();
        started(FirstActivity.class);
        idle(2000);
        // After 2000 ms the toast screen starts in place of a plain toast.
        started(Toast_diaplay_Activity.class);
    }

    @Test
    public void lowerRatingsThankAndGoHomeWhileNoRatingAsksForOne() {
        FramesActivity activity = frames();
        RatingBar ratingBar = backToRating(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no stars chosen, rating shows a prompt and the dialog stays open.
        dialog.findViewById(R.id.ratebtn).performClick();
        assertEquals(app().getString(R.string.toast_rate_select_rate), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app()).getNextStartedActivity());

        ratingBar.setRating(3.5f);
        // 3.5 stars, below five, close the dialog, go home with a thank-you toast and leave posi
        // at 0.
        dialog.findViewById(R.id.ratebtn).performClick();
        assertFalse(dialog.isShowing());
        started(FirstActivity.class);
        assertEquals(app().getString(R.string.toast_rate_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(0, app().getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getInt("posi", 0));
    }

    @Test
    public void closingTheRateDialogGoesHome() {
        FramesActivity activity = frames();
        backToRating(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The close button dismisses the dialog and goes home.
        dialog.findViewById(R.id.close_rate).performClick();
        assertFalse(dialog.isShowing());
        started(FirstActivity.class);
    }

    @Test
    public void theToastScreenClosesAfterThreeSecondsOrOnATouch() {
        Toast_diaplay_Activity toast = open(Toast_diaplay_Activity.class, new Intent(app(), Toast_diaplay_Activity.class));
        // Still open at 2800 ms and finishing by 3100 ms: the screen closes itself at about three
        // seconds.
        idle(2800);
        assertFalse(toast.isFinishing());
        idle(300);
        assertTrue(toast.isFinishing());

        Toast_diaplay_Activity touched = open(Toast_diaplay_Activity.class, new Intent(app(), Toast_diaplay_Activity.class));
        // A single touch down on the layout is enough to close it.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        touched.findViewById(R.id.custom_toast_layout).dispatchTouchEvent(down);
        assertTrue(touched.isFinishing());
    }
}
