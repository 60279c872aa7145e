package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Runs the app's screens as the launcher and the screens themselves start them. */
final class App {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("creole", 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the manifest's launcher activity. */
    static ActivityController<essays> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        assertEquals(essays.class.getName(), app().getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        ActivityController<essays> controller = Robolectric.buildActivity(essays.class, intent).setup();
        idle();
        return controller;
    }

    /** Launches once so the app caches its default configuration, then changes that cache. */
    static void configure(Consumer<arcade> change) {
        launch();
        arcade config = new Gson().fromJson(prefs().getString("braces", ""), arcade.class);
        change.accept(config);
        prefs().edit().putString("braces", new Gson().toJson(config)).commit();
    }

    /** The intent the screen started last, which must be for the given screen. */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen that the given one started. */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup();
    }
}
