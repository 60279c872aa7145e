/*
 * Tests the launcher gallery screen in Robolectric: the preferences it writes at launch, its
 * cached configuration, the syncing of that configuration with a Firebase database node, the
 * preview, and the set, save and share buttons. Every test starts with the node emptied. Sync
 * reaches the database only when the com.google.android.gms package is installed, because the
 * availability check used here looks for that package. A remote record is a demanded object whose
 * automate field holds a threshold and whose anatomy field holds an arcade configuration. Results
 * are read back from the creole preferences through the App helpers.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

import static com.Pridanor.wallpaper.sparklyimage.background.wallpaper.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.util.ReflectionHelpers;

/** The gallery screen: launch, configuration sync, preview, set, save and share. */
@RunWith(RobolectricTestRunner.class)
public class EssaysTest {
    /**
     * The node that the app's sync uploads to and downloads from, so it is the node each sync test
     * reads and writes.
     */
    private final DatabaseReference node = FirebaseDatabase.getInstance().getReference("apps/sparklyimage");

    @Before
    public void emptyDatabase() {
        // Without this, a record stored by an earlier test could be synced as remote
        // configuration.
        node.setValue(null);
    }

    private demanded stored() {
        // A one-element array lets the anonymous listener hand back its value; it stays null when
        // the node is empty.
        final demanded[] result = new demanded[1];
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot.getValue(demanded.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // Runs the pending main-looper work so that the callback has fired before the result is
        // read.
        idle();
        return result[0];
    }

    /**
     * Writes a remote record with the given threshold and a configuration in release mode with a
     * glass of 100, then installs Play services so that the next launch syncs.
     */
    private void storeRemote(long threshold, long coppermine) {
        demanded remote = new demanded();
        remote.automate = threshold;
        remote.anatomy = new Gson().fromJson("{\"glass\":100,\"coppermine\":" + coppermine + ",\"uttiya\":\"release\"}", arcade.class);
        node.setValue(remote);
        installPlayServices();
    }

    private void installPlayServices() {
        // The availability check looks only for this package, so adding it makes services count as
        // available.
        shadowOf(app().getPackageManager()).addPackage("com.google.android.gms");
    }

    private arcade cached() {
        // The configuration cached under braces, read back the same way configure reads it.
        return new Gson().fromJson(prefs().getString("braces", ""), arcade.class);
    }

    @Test
    public void launchStoresSettingsCountsAndShowsGallery() {
        essays activity = launch().get();
        assertEquals("1001", prefs().getString("lane", ""));
        assertEquals("com.Pridanor.wallpaper.love", prefs().getString("finder", ""));
        // naitik is 1 after a single launch.
        assertEquals(1, prefs().getLong("naitik", 0));
        Gallery gallery = activity.findViewById(R.id.akroor);
        // The gallery has one item per entry of the sony string array, three here.
        assertEquals(activity.getResources().getStringArray(R.array.sony).length, gallery.getCount());
        assertEquals(3, gallery.getCount());
        arcade config = cached();
        // sean holds the threshold that sync compares with the remote automate value; the default
        // is 100.
        assertEquals(100, prefs().getLong("sean", 0));
        assertEquals(10, config.coppermine);
        assertEquals(15, config.michael);
        assertEquals("rate", config.unlock);
        assertTrue(prefs().getBoolean("viewing", false));
        assertFalse(prefs().getBoolean("sandananda", true));
    }

    @Test
    public void syncUploadsDefaultToEmptyDatabaseAndDownloadsOtherThreshold() {
        // With Play services present and the node empty, launch uploads the defaults, threshold
        // 100 and coppermine 10.
        installPlayServices();
        launch();
        demanded uploaded = stored();
        assertEquals(100, uploaded.automate);
        assertEquals(10, uploaded.anatomy.coppermine);

        // A remote threshold of 5, unlike the cached 100, makes the next launch replace the cache
        // and store 5 in sean.
        storeRemote(5, 3);
        launch();
        assertEquals(3, cached().coppermine);
        assertEquals(5, prefs().getLong("sean", 0));
    }

    @Test
    public void syncKeepsCacheForEqualThresholdAnd999() {
        // A remote threshold equal to the cached 100 leaves the cache alone, so coppermine stays
        // 10 instead of the remote 3.
        storeRemote(100, 3);
        launch();
        assertEquals(10, cached().coppermine);
        // A threshold of 999 is also not taken: both the cache and sean stay as they were.
        storeRemote(999, 3);
        launch();
        assertEquals(10, cached().coppermine);
        assertEquals(100, prefs().getLong("sean", 0));
    }

    @Test
    public void syncWithoutPlayServicesLeavesDatabaseAlone() {
        launch();
        // Without the Play services package nothing is uploaded, so the node stays empty and
        // stored returns null.
        assertNull(stored());
    }

    @Test
    public void selectingWallpaperShowsItsPreview() {
        // The preview is loaded by an AsyncTask; running tasks on the calling thread lets the
        // bitmap arrive within idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        essays activity = launch().get();
        Gallery gallery = activity.findViewById(R.id.akroor);
        gallery.setSelection(2);
        idle();
        ImageView preview = activity.findViewById(R.id.colonial);
        // Position 2's image is 16 px wide, which tells it apart from the 12 px image used by the
        // default selection.
        assertEquals(16, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void setAsWallpaperAppliesCountsAndOpensResult() {
        essays activity = launch().get();
        // memorial sets the selected wallpaper at once, with no permission step.
        activity.findViewById(R.id.memorial).performClick();
        ShadowWallpaperManager wallpaper = shadowOf(WallpaperManager.getInstance(activity));
        assertEquals(12, wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        assertEquals(1, prefs().getLong("camino", 0));
        assertEquals(1, prefs().getLong("pagina", 0));
        // ekapad holds the message that the result screen shows.
        assertEquals("Wallpaper applied", prefs().getString("ekapad", ""));
        started(activity, datta.class);
    }

    @Test
    public void saveCopiesIntoDownloadsAfterPermission() throws Exception {
        essays activity = launch().get();
        // The first click only asks for storage permission; the file is not written yet.
        activity.findViewById(R.id.hara).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Sparkly_wall1_hd.png");
        assertFalse(saved.exists());
        // Consumes whatever the first click started, so that the later started check sees the
        // activity started after saving.
        shadowOf(activity).getNextStartedActivity();

        shadowOf(app()).grantPermissions(asked);
        // All three result entries are 0, the value of PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED, 0, 0});
        byte[] resource;
        try (InputStream in = activity.getResources().openRawResource(R.drawable.wall1)) {
            resource = in.readAllBytes();
        }
        // The saved file is a byte-for-byte copy of the raw wall1 resource, not a re-encoded
        // bitmap.
        assertArrayEquals(resource, Files.readAllBytes(saved.toPath()));
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved.getAbsolutePath(), insert.getContentValues().getAsString("_data"));
        assertEquals("image/*", insert.getContentValues().getAsString("mime_type"));
        assertEquals(1, prefs().getLong("terri", 0));
        assertEquals("Saved in Download/Sparkly_wall1_hd.png", prefs().getString("ekapad", ""));
        started(activity, datta.class);

        // With permission already granted the second click saves again: certainly reaches 2 and
        // the file keeps the same bytes.
        activity.findViewById(R.id.hara).performClick();
        assertEquals(2, prefs().getLong("certainly", 0));
        assertArrayEquals(resource, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void shareSendsPngThroughFileProvider() throws Exception {
        // Empties FileProvider's static cache of path strategies, so that it is rebuilt for this
        // test's application rather than one from an earlier test.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Granting storage permission first lets share proceed without a prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        essays activity = launch().get();
        activity.findViewById(R.id.includes).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The URI's authority is the app's package name.
        assertEquals(activity.getPackageName(), uri.getAuthority());
        byte[] png = Files.readAllBytes(new File(activity.getCacheDir(), "images/image_hd.png").toPath());
        // Bytes 1 to 3 of every PNG file spell PNG in ASCII, so this checks that the shared file
        // really is a PNG.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    }
}
