/*
 * Follows the app from its launcher entry through the splash screen to home. A first run shows a
 * lets-go button and legal links and stores that the choice was made, while a returning user is
 * sent on without them. Both paths reach home only after about four seconds of looper time,
 * passing through an interstitial when one is loaded. A stub ad that fails to show checks that
 * each of the three ad slots still leads home. The remaining tests cover the offline path, the
 * terms dialog and the two home buttons.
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

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.FirstActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.FramesActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.MyAlbumActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.SplashActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.app.SampleApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    /**
     * Opens the splash screen with the intent the launcher would use for this package.
     */
    private SplashActivity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return open(SplashActivity.class, intent);
    }

    @Test
    public void firstRunLetsGoStoresTheChoiceAndReachesHomeThroughTheInterstitial() {
        SplashActivity splash = launch();
        SampleApplication application = (SampleApplication) splash.getApplication();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.letsgo).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.terms_and_conditions).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy).getVisibility());
        // The application already holds a loaded interstitial when the splash appears.
        assertTrue(application.isAdLoaded());

        splash.findViewById(R.id.letsgo).performClick();
        // Tapping stores isfirst as false, so the next launch counts as returning, and hides the
        // button.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("isfirst", true));
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        // Nothing starts at 3900 ms but home has started by 4100 ms, so the handoff falls between
        // the two.
        idle(3900);
        assertNull(shadowOf(app()).getNextStartedActivity());
        idle(200);
        started(FirstActivity.class);
        assertFalse("the interstitial was shown and used up", application.isAdLoaded());
    }

    @Test
    public void returningUserGoesStraightHome() {
        // A stored false isfirst skips the first-run buttons.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isfirst", false).commit();
        SplashActivity splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.terms_and_conditions).getVisibility());
        idle(4100);
        started(FirstActivity.class);
    }

    /**
     * A loaded interstitial that fails when it is to be shown.
     */
    private static final class AdThatFailsToShow extends InterstitialAd {
        /**
         * Kept so show can report the failure to whoever set it.
         */
        private FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            // Posts the failure to the main looper, so it arrives on a later turn rather than
            // inside the show call.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToShowFullScreenContent(new AdError()));
        }
    }

    @Test
    public void anInterstitialThatFailsToShowStillLeadsHome() {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("isfirst", false).commit();
        // The application's ad, the splash ad and the backup ad, each the one to show in turn.
        for (int slot = 0; slot < 3; slot++) {
            SplashActivity splash = launch();
            ((SampleApplication) splash.getApplication()).interstitialAd = slot == 0 ? new AdThatFailsToShow() : null;
            ReflectionHelpers.setField(splash, "splashAd", slot == 1 ? new AdThatFailsToShow() : null);
            ReflectionHelpers.setField(splash, "backupAd", slot == 2 ? new AdThatFailsToShow() : null);
            // Each run must still reach home within 4100 ms.
            idle(4100);
            started(FirstActivity.class);
        }
    }

    @Test
    public void offlineSplashOpensHomeWithoutAnAd() {
        // With no network the splash still goes home, and the loaded ad stays unused.
        Screens.offline();
        SplashActivity splash = launch();
        SampleApplication application = (SampleApplication) splash.getApplication();
        splash.findViewById(R.id.letsgo).performClick();
        idle(4100);
        started(FirstActivity.class);
        assertTrue("no ad was shown", application.isAdLoaded());
    }

    @Test
    public void termsShowsTheirPageInADialogThatCloseCloses() {
        SplashActivity splash = launch();
        splash.findViewById(R.id.terms_and_conditions).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page sits in a WebView somewhere in the dialog's view tree.
        WebView page = findWebView(dialog.getWindow().getDecorView());
        assertEquals("http://cdn.example/moreapps/terms-and-conditions.html", shadowOf(page).getLastLoadedUrl());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeOpensTheFramesAndTheAlbum() {
        FirstActivity home = open(FirstActivity.class, new Intent(app(), FirstActivity.class));
        home.findViewById(R.id.frames_button).performClick();
        started(FramesActivity.class);
        home.findViewById(R.id.album_button).performClick();
        started(MyAlbumActivity.class);
    }

    /**
     * Depth-first search that returns the first WebView it meets, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
