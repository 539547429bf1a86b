/*
 * Checks ad behaviour through Robolectric log capture: each ad request shows up as a log line
 * under the Ads tag. requested() turns those lines into a list and clears the log, so each
 * assertion covers only the screen opened just before it, and open and requested must stay paired
 * in that order. The offline test instead checks that the share screen's banner bar is gone, that
 * the tool bar and picture take the room, and that nothing was logged.
 */
package com.Solrator.Photo.Suits.Frames.Traditional.Dresses;

import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.app;
import static com.Solrator.Photo.Suits.Frames.Traditional.Dresses.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.FramesActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.SaveImageActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.ShareActivity;
import com.Solrator.Photo.Suits.Frames.Traditional.Dresses.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest {

    /**
     * The ad units asked for since the last call, in order.
     */
    private static List<String> requested() {
        List<String> units = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            units.add(item.msg);
        }
        ShadowLog.clear();
        return units;
    }

    @Test
    public void everyScreenAsksForTheUnitsTheDefaultAdFlagSelects() {
        // Position 0 is committed to MyPref before the splash opens; the expected unit lists below
        // hold for that stored value.
        app().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putInt("position", 0).commit();
        open(SplashActivity.class, new Intent(app(), SplashActivity.class));
        // The splash asks for an app-wide unit first, then the splash unit and its backup twice
        // over, in exactly this order.
        assertEquals(Arrays.asList("interstitial app-interstitial", "interstitial splash-interstitial",
                "interstitial splash-backup-interstitial", "interstitial splash-interstitial",
                "interstitial splash-backup-interstitial"), requested());
        open(FramesActivity.class, new Intent(app(), FramesActivity.class));
        assertEquals(Arrays.asList("banner banner"), requested());
        open(ImageActivity.class, new Intent(app(), ImageActivity.class));
        assertEquals(Arrays.asList("interstitial full-interstitial", "interstitial full-interstitial"), requested());
        open(SaveImageActivity.class, new Intent(app(), SaveImageActivity.class));
        assertEquals(Arrays.asList("interstitial full-interstitial"), requested());
        open(ShareActivity.class, new Intent(app(), ShareActivity.class));
        assertEquals(Arrays.asList("banner banner"), requested());
    }

    @Test
    public void offlineTheShareScreenHidesItsBannerBar() {
        Screens.offline();
        ShareActivity share = open(ShareActivity.class, new Intent(app(), ShareActivity.class));
        assertEquals(View.GONE, share.findViewById(R.id.botmainlay).getVisibility());
        View tools = share.findViewById(R.id.tools);
        // The tool bar's bottom equals its parent's height, so it sits flush at the bottom with no
        // banner under it.
        assertEquals("tool bar at the bottom", ((View) tools.getParent()).getHeight(), tools.getBottom());
        assertTrue("picture above it", share.findViewById(R.id.imageshare).getHeight() > 0);
        // The log is read without clearing, so any ad request during this test would fail it.
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
    }
}
