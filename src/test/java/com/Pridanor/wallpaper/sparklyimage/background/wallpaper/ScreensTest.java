/*
 * Tests the result screen datta, the more-apps screen invention and the countdown screen cost.
 * Each screen is reached either by following the gallery as a user would or by building it
 * directly after one launch has written the preferences. Tests steer each screen through
 * preference counters such as camino, snehanshn and roundtable, set before the screen is built.
 * They check the view texts, visibility, layout rules and the intents each screen starts.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

import static com.Pridanor.wallpaper.sparklyimage.background.wallpaper.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The result, "more apps" and countdown screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The prefix of Play Store web links, to which a package name is appended.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    /** Sets a wallpaper from the gallery and opens the result screen it starts. */
    private ActivityController<datta> result() {
        // Going through memorial sets camino to 1 and fills ekapad, so the result screen opens as
        // after a first use.
        essays gallery = launch().get();
        gallery.findViewById(R.id.memorial).performClick();
        return follow(gallery, datta.class);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultScreenShowsTextsRatesAndCloses() {
        datta screen = result().get();
        // These are the texts after one use; the third changes once snehanshn reaches 5, as the
        // next test shows.
        assertEquals("Done!", text(screen, R.id.portfolios));
        assertEquals("Wallpaper applied", text(screen, R.id.thevan));
        assertEquals("Like these wallpapers? Rate us!", text(screen, R.id.jnanaprakash));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.eha).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.back).getVisibility());

        // While roundtable is 0, bhagirat opens this app's own store page and raises roundtable to
        // 1.
        screen.findViewById(R.id.bhagirat).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(STORE + screen.getPackageName()), store.getData());
        assertEquals(1, prefs().getLong("roundtable", 0));

        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
        // A second result screen is needed because the first one is already finishing; worcester
        // closes it just as back does.
        datta other = result().get();
        other.findViewById(R.id.worcester).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void resultScreenHidesBackAfterEnoughUsesAndStopsRatingAfterFive() {
        launch();
        // With camino at 3, back is hidden and bhagirat is centred rather than aligned to the
        // right.
        prefs().edit().putLong("camino", 3).commit();
        datta screen = Robolectric.buildActivity(datta.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.back).getVisibility());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) screen.findViewById(R.id.bhagirat).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        // snehanshn is 1 after this single screen.
        assertEquals(1, prefs().getLong("snehanshn", 0));

        // At 5 the prompt gives way to "Find more wallpapers below", and back shows again even
        // though camino is still 3.
        prefs().edit().putLong("snehanshn", 5).commit();
        screen = Robolectric.buildActivity(datta.class).setup().get();
        assertEquals("Find more wallpapers below", text(screen, R.id.jnanaprakash));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.back).getVisibility());
    }

    @Test
    public void resultScreenOpensWebPageOrMoreAppsOnceRated() {
        launch();
        // With roundtable at 1, bhagirat opens the developer's store page and sets snowboard to
        // "web".
        prefs().edit().putLong("roundtable", 1).commit();
        datta screen = Robolectric.buildActivity(datta.class).setup().get();
        screen.findViewById(R.id.bhagirat).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=Pridanor"), web.getData());
        assertEquals("web", prefs().getString("snowboard", ""));

        // Once camino is also 1, the same button opens the more-apps screen instead.
        prefs().edit().putLong("camino", 1).commit();
        screen = Robolectric.buildActivity(datta.class).setup().get();
        screen.findViewById(R.id.bhagirat).performClick();
        started(screen, invention.class);
    }

    @Test
    public void resultScreenStaysForKnownMarkerAndClosesForUnknown() {
        ActivityController<datta> controller = result();
        Intent countdown = new Intent(controller.get(), cost.class);
        // Starting a countdown over the result screen sets snowboard to "countdown", and the
        // result screen stays open through pause and resume.
        Robolectric.buildActivity(cost.class, countdown).setup();
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        // With snowboard set to "web", the same resume finishes the screen.
        prefs().edit().putString("snowboard", "web").commit();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void moreAppsOpensStoreLinksAndSharesThisApp() {
        launch();
        invention screen = Robolectric.buildActivity(invention.class).setup().get();
        assertEquals("Glitter Wallpapers", text(screen, R.id.cologne));
        assertEquals("Install", text(screen, R.id.responsive));
        assertEquals("moreapps", prefs().getString("snowboard", ""));
        // cork opens the listed app's store page.
        screen.findViewById(R.id.cork).performClick();
        assertEquals(Uri.parse(STORE + "com.Pridanor.wallpaper.glitter"), shadowOf(screen).getNextStartedActivity().getData());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.Pridanor.wallpaper.love"));
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.name = "Store";
        storeApp.activityInfo.applicationInfo = new ApplicationInfo();
        storeApp.activityInfo.applicationInfo.packageName = "com.android.vending";
        // The shadow package manager resolves only what is registered with it; registering the
        // store app makes quantum open the market link with its component set to
        // com.android.vending.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(market, storeApp);
        screen.findViewById(R.id.quantum).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(market.getData(), opened.getData());
        assertEquals("com.android.vending", opened.getComponent().getPackageName());

        // The share menu item sends this app's store link as plain text.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(STORE + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.eastman).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void countdownShowsTextAndReturnsOkAfterTimeout() {
        launch();
        // ish is the delay in milliseconds and locator the text that is shown.
        Intent intent = new Intent(app(), cost.class).putExtra("ish", 3000L).putExtra("locator", "Soon");
        cost screen = Robolectric.buildActivity(cost.class, intent).setup().get();
        View content = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The text is the first child of the RelativeLayout used as the content view.
        assertEquals("Soon", ((TextView) ((RelativeLayout) content).getChildAt(0)).getText().toString());
        assertEquals("countdown", prefs().getString("snowboard", ""));
        // After 2000 of the 3000 ms the screen is still open; the remaining 1000 ms finishes it
        // with RESULT_OK and a shown extra.
        ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("shown"));
    }

    @Test
    public void countdownWithoutExtrasStaysOpen() {
        cost screen = Robolectric.buildActivity(cost.class).setup().get();
        // Without extras the screen does not time out, even after a minute of looper time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(screen.isFinishing());
    }
}
