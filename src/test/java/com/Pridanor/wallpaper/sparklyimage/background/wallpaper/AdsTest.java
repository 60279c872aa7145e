/*
 * Drives AdManager through real launches of the gallery screen. Each test rewrites the cached
 * configuration with configure, launches again, then reads the outcome from AdManager's static
 * fields, its impression counts and the creole preferences. A placement line holds six numbers, a
 * network name and an ad unit, split by periodical. The ad SDK classes on the test classpath
 * report a load on a posted main-looper task, and launch idles that looper, so a launch ends with
 * its ads already loaded or shown.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

import static com.Pridanor.wallpaper.sparklyimage.background.wallpaper.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Gallery;

import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** AdManager through the placement lines of the configuration, and periodical's parsing. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The first six fields of a placement line, with a trailing comma so that a network and unit
     * can be appended; its third field is 0, and the delayed test shows that 3000 there sends the
     * ad through the countdown screen instead.
     */
    private static final String SHOW_AT_ONCE = "5, 3, 0, 0, 1, 101, ";

    @Test
    public void placementLineLoadsAndShowsAdCountingTodaysImpression() {
        // configure launches once first, so the default configuration is cached before poole21 is
        // overwritten; the launch below reads the changed line.
        configure(c -> c.poole21 = SHOW_AT_ONCE + "admob, ca-app-pub-test/123");
        essays activity = launch().get();
        // One show moves two counters: the slot's own key and allads.
        assertEquals(1, AdManager.getImpressions(activity, "slot21"));
        assertEquals(1, AdManager.getImpressions(activity, "allads"));
        assertEquals("slot21", AdManager.currentAdKey);
        // snowboard holds "ad" after an ad shows; other screens leave "countdown", "web" or
        // "moreapps" there.
        assertEquals("ad", prefs().getString("snowboard", ""));
    }

    @Test
    public void delayedAdIsShownWhenCountdownReturnsOk() {
        configure(c -> c.poole21 = "5, 3, 3000, 0, 1, 101, admob, ca-app-pub-test/123");
        essays activity = launch().get();
        // The countdown is started for a result, and the impression is counted only when that
        // result reaches the gallery.
        ShadowActivity.IntentForResult countdown = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(cost.class.getName(), countdown.intent.getComponent().getClassName());
        assertEquals(3000L, countdown.intent.getLongExtra("ish", 0));
        assertEquals(1001, countdown.requestCode);
        assertEquals("countdown", prefs().getString("snowboard", ""));

        // The countdown screen is built from the same intent so that it reads the 3000 ms extra;
        // idling 3000 ms lets it finish with its result.
        cost screen = Robolectric.buildActivity(cost.class, countdown.intent).setup().get();
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        // Robolectric does not pass results between activities, so the test hands the countdown's
        // code and data to the gallery itself.
        shadowOf(activity).receiveResult(countdown.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("ad", prefs().getString("snowboard", ""));
        assertEquals(1, AdManager.getImpressions(activity, "slot21"));
    }

    @Test
    public void dailyImpressionCapStopsFurtherAds() {
        // A first field of 1: the first launch shows one ad, and the second finds the count
        // already at 1 and shows none, so the count stays 1 and not 2.
        configure(c -> c.poole21 = "1, 3, 0, 0, 1, 101, admob, ca-app-pub-test/123");
        launch();
        essays activity = launch().get();
        assertEquals(1, AdManager.getImpressions(activity, "slot21"));
    }

    @Test
    public void preloadedAdIsReadyOnlyForItsScreenUntilReleased() {
        // For poole22, launch only loads the ad: slot22 becomes the target and no impression is
        // counted yet.
        configure(c -> c.poole22 = SHOW_AT_ONCE + "admob, ca-app-pub-test/456");
        ActivityController<essays> controller = launch();
        assertTrue(AdManager.isAdReady(controller.get()));
        assertEquals("slot22", AdManager.adPlacementTarget);
        assertEquals(0, AdManager.getImpressions(controller.get(), "slot22"));
        // Readiness belongs to the gallery screen that preloaded it, so a result screen sees the
        // same ad as not ready.
        assertFalse(AdManager.isAdReady(Robolectric.buildActivity(datta.class).setup().get()));
        // Destroying the gallery releases the ad, so even the same instance reports not ready.
        controller.pause().stop().destroy();
        assertFalse(AdManager.isAdReady(controller.get()));
    }

    @Test
    public void eachNetworkShowsPreloadedPromoAfterEnoughThumbnails() {
        // AdMob takes an ad unit, Facebook a placement, and Unity a game id and placement joined
        // by #.
        String[] networks = {"admob, ca-app-pub-test/456", "Facebook, fb-placement", "unity, 1234#video"};
        for (int n = 0; n < networks.length; n++) {
            String network = networks[n];
            // The slot22 count carries over between rounds, so round n expects n + 1 impressions.
            configure(c -> c.poole22 = SHOW_AT_ONCE + network);
            essays activity = launch().get();
            assertTrue(network, AdManager.isAdReady(activity));
            Gallery gallery = activity.findViewById(R.id.akroor);
            // Sixteen getView calls reach the point where the preloaded ad is shown; i % 3 keeps
            // each position inside the three-item gallery.
            for (int i = 0; i < 16; i++) {
                gallery.getAdapter().getView(i % 3, null, gallery);
            }
            assertEquals(network, n + 1, AdManager.getImpressions(activity, "slot22"));
            // Showing uses the preloaded ad up, so the slot is no longer ready.
            assertFalse(network, AdManager.isAdReady(activity));
        }
        assertEquals("slot22", AdManager.currentAdKey);
        assertEquals("ad", prefs().getString("snowboard", ""));
    }

    @Test
    public void directUnityLoadShowsPlacementAlreadyPreloaded() {
        configure(c -> c.poole22 = SHOW_AT_ONCE + "unity, 1234#video");
        essays activity = launch().get();
        assertTrue(UnityAds.isReady("video"));
        // A direct load of the already-ready Unity placement shows it at once instead of loading
        // it again, so it is no longer ready.
        AdManager.loadInterstitial("1234#video", activity, 0L, "slot21");
        assertFalse(UnityAds.isReady("video"));
    }

    @Test
    public void shouldShowAdStartsAfterRepeatsAtRateUnderClickCap() {
        // No configure call: shouldShowAd depends only on its arguments and the counters it keeps
        // in preferences under its key.
        Activity activity = launch().get();
        List<Boolean> answers = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            answers.add(AdManager.shouldShowAd(activity, "k", 2L, 3L, 10L));
        }
        // With the arguments 2 and 3 the answers come true on calls 3, 6 and 9.
        assertEquals(Arrays.asList(false, false, true, false, false, true, false, false, true), answers);
        // redemptionk is the counter for key k; at 10, equal to the last argument, every further
        // call answers false.
        prefs().edit().putLong("redemptionk", 10).commit();
        for (int i = 0; i < 3; i++) {
            assertFalse(AdManager.shouldShowAd(activity, "k", 2L, 3L, 10L));
        }
    }

    @Test
    public void configTurnsViewingOffOrDebugOnWithoutAds() {
        // A glass of 0 turns viewing off, and no ad shows even though slot21 is set to show at
        // once.
        configure(c -> {
            c.glass = 0;
            c.poole21 = SHOW_AT_ONCE + "admob, ca-app-pub-test/123";
        });
        essays activity = launch().get();
        assertFalse(prefs().getBoolean("viewing", true));
        assertEquals(0, AdManager.getImpressions(activity, "slot21"));

        // A glass of 100 with uttiya "debug" sets sandananda and viewing, yet still no impression
        // is counted.
        configure(c -> {
            c.glass = 100;
            c.uttiya = "debug";
        });
        activity = launch().get();
        assertTrue(prefs().getBoolean("sandananda", false));
        assertTrue(prefs().getBoolean("viewing", false));
        assertEquals(0, AdManager.getImpressions(activity, "slot21"));
    }

    @Test
    public void periodicalParsesFullLine() {
        // Spaces are stripped and the network is lowercased, so "12#video 1" becomes 12#video1.
        periodical p = new periodical("5, 3, 3000, 2, 4, 10, AdMob, 12#video 1");
        assertEquals(Arrays.asList(5L, 3L, 3000L, 2L, 4L, 10L),
                Arrays.asList(p.firstNumber, p.secondNumber, p.thirdNumber, p.fourthNumber, p.fifthNumber, p.sixthNumber));
        assertEquals("admob", p.seventhText);
        assertEquals("12#video1", p.eighthText);
    }

    @Test
    public void periodicalZeroesShortOrBadLinesAndFloorsRate() {
        // The lines cover an empty line, only seven fields, a non-number in the first, fourth or
        // sixth field, and an empty fourth field; each zeroes all six numbers and empties both
        // texts.
        for (String line : new String[] {"", "5, 3, 0, 0, 1, 10, admob", "x, 3, 0, 0, 1, 10, admob, unit", "5, 3, 0, , 1, 10, admob, unit",
                "5, 3, 0, x, 1, 10, admob, unit", "5, 3, 0, 0, 1, x, admob, unit"}) {
            periodical p = new periodical(line);
            assertEquals(line, 0, p.firstNumber + p.secondNumber + p.thirdNumber + p.fourthNumber + p.fifthNumber + p.sixthNumber);
            assertEquals(line, "", p.seventhText + p.eighthText);
        }
        // A fifth field of 0 comes out as 1.
        assertEquals(1, new periodical("5, 3, 0, 0, 0, 10, admob, unit").fifthNumber);
    }
}
