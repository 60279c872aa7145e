/*
 * Shows a gallery of bundled wallpaper images with a large preview, and lets the user set the
 * selected image as wallpaper, save it to Downloads or share it. Startup first decodes an
 * XOR-and-hex-encoded raw settings file into the "creole" preferences, reads dozens of string
 * settings from there, and builds the gallery. A config object, cached as JSON under "braces" with
 * a number under "sean", is compared with a number stored in Firebase and is either used as is or
 * replaced by the remote copy before applyConfig runs. That cached config, together with
 * preference flags and counters, decides when AdManager loads or shows interstitials from
 * applyConfig, tryShowPromo, onResume and the adapter's getView. Preview decoding runs in
 * PreviewDecodeTask, which hands its bitmap back through two static setters.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class essays extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Parsed from the "mortality" setting. It is the exclusive bound for every Random.nextInt call
     * in onCreate, so it must be positive or those calls throw IllegalArgumentException. It is
     * also passed as the quality argument when sharing.
     */
    int limit;
    /**
     * Drawn once per launch in the range 1..limit and compared against the config's glass value in
     * applyConfig.
     */
    long randomPick;
    demanded localData;
    /**
     * The "sean" number stored with the cached config, or threshold when nothing usable is cached.
     * It is compared against the server value to decide whether the cache is current.
     */
    Long cachedThreshold;
    arcade builtConfig;
    arcade localConfig;
    /**
     * Number of onResume calls since onCreate. The first call comes from the launch itself and is
     * skipped.
     */
    long resumeCount;
    /**
     * Stays 0 until the first promo attempt in getView. It selects whether the coppermine or the
     * michael limit applies.
     */
    long switchCount;
    String duct;
    String expectedGift;
    Long serverThreshold;
    demanded remoteData;
    boolean loaded = false;
    /**
     * When true, a new selection cancels the running preview but starts no new decode.
     */
    boolean locked;
    FirebaseDatabase database;
    DatabaseReference userRef;
    String snowboardValue;
    String snowboardExpected;
    String slot1;
    String slot2;
    String slot3;
    String slot4;
    String slot5;
    String slot6;
    String slot7;
    String slot8;
    String govtValue;
    String empty;
    String dbPath;
    String giftValue;
    String mates;
    String restore;
    String overload;
    String parvatinandan;
    String fileExtension;
    String designs;
    String tail;
    String fiberglass;
    String resourceName;
    String nameColumn;
    String baseName;
    String dataColumn;
    String fileStem;
    String suffix;
    String cacheDirName;
    String chooserTitle;
    String separator;
    String resourceType;
    String fallback;
    String timeColumn;
    /**
     * Parsed from the same "mortality" setting as limit. Cached and server numbers are measured
     * against it.
     */
    long threshold;
    long intervalValue;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Remembers which button triggered a permission request: 1 means save and 2 means share.
     * onRequestPermissionsResult replays that action.
     */
    int pendingAction;
    // never assigned, so permission requests use code 0
    int permissionRequestCode;
    /**
     * Counts getView calls since the last promo attempt. The adapter resets it after each attempt.
     */
    int viewCount = 0;
    /**
     * Parallel to wallpaperIds by gallery position. The adapter's count comes from this list, but
     * every action indexes wallpaperIds with the same position.
     */
    private ArrayList<Integer> thumbIds;
    private ArrayList<Integer> wallpaperIds;
    /**
     * The bitmap currently in the preview. It is recycled when the next preview replaces it.
     */
    private Bitmap currentBitmap;
    private PreviewDecodeTask previewTask;
    private ImageView previewView;
    private Gallery gallery;

    protected void onDestroy() {
        // The ad is torn down first. An unfinished decode is then cancelled, so AsyncTask calls
        // onCancelled instead of onPostExecute and the finished activity's views are not touched.
        AdManager.destroyAd(this);
        super.onDestroy();
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancel(true);
            previewTask = null;
        }
    }

    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        resumeCount = 0;
        switchCount = 0;
        prefs = getSharedPreferences("creole", MODE_PRIVATE);
        editor = prefs.edit();
        // Must run before the getString calls below, because it is what fills the preferences they
        // read.
        loadDeviceSettings();
        empty = "";
        fallback = prefs.getString("physically", empty);
        mates = prefs.getString("mates", empty);
        duct = prefs.getString("duct", empty);
        slot1 = prefs.getString("gras", empty);
        slot2 = prefs.getString("manish", empty);
        snowboardValue = prefs.getString("filing", empty);
        slot3 = prefs.getString("practical", empty);
        slot4 = prefs.getString("stephen", empty);
        fiberglass = prefs.getString("fiberglass", empty);
        slot5 = prefs.getString("grows", empty);
        slot6 = prefs.getString("daarun", empty);
        govtValue = prefs.getString("govt", empty);
        slot7 = prefs.getString("slips", empty);
        slot8 = prefs.getString("submitting", empty);
        dbPath = prefs.getString("soft", empty);
        parvatinandan = prefs.getString("parvatinandan", empty);
        snowboardExpected = prefs.getString("filesize", empty);
        expectedGift = prefs.getString("trivikram", empty);
        giftValue = prefs.getString("gift", empty);
        overload = prefs.getString("overload", empty);
        fileStem = prefs.getString("meaningful", empty);
        cacheDirName = prefs.getString("lekh", empty);
        suffix = prefs.getString("joined", empty);
        baseName = prefs.getString("embraced", empty);
        designs = prefs.getString("designs", empty);
        separator = prefs.getString("passing", empty);
        fileExtension = prefs.getString("jackson", empty);
        tail = prefs.getString("durban", empty);
        dataColumn = prefs.getString("pasadena", empty);
        timeColumn = prefs.getString("cylinders", empty);
        nameColumn = prefs.getString("kandan", empty);
        restore = prefs.getString("restore", empty);
        resourceType = prefs.getString("janamejayjanardan", empty);
        chooserTitle = prefs.getString("salim", empty);
        // If neither "mortality" nor the "physically" fallback holds a number, Long.parseLong
        // throws and onCreate fails.
        threshold = Long.parseLong(prefs.getString("mortality", fallback));
        intervalValue = Long.parseLong(prefs.getString("ovens", fallback));
        limit = Integer.parseInt(prefs.getString("mortality", fallback));
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCount = 0;
        AdManager.init(this);
        // Random.nextInt(limit) + 1 gives values from 1 to limit; for example, limit 100 gives
        // 1..100.
        randomPick = new Random().nextInt(limit) + 1;
        editor = prefs.edit();
        editor.putString("snowboard", snowboardValue);
        // "naitik" keeps counting launches. "camino", "terri" and "snehanshn" restart at 0 each
        // launch, so their increments elsewhere count per launch.
        editor.putLong("naitik", prefs.getLong("naitik", 0) + 1);
        editor.putLong("camino", 0);
        editor.putLong("terri", 0);
        editor.putLong("snehanshn", 0);
        int randomValue = new Random().nextInt(limit) + 1;
        // Each of the eight slot names gets its own "redemption" key holding a fresh value in
        // 1..limit.
        editor.putLong("redemption" + slot1, randomValue);
        randomValue = new Random().nextInt(limit) + 1;
        editor.putLong("redemption" + slot2, randomValue);
        randomValue = new Random().nextInt(limit) + 1;
        editor.putLong("redemption" + slot3, randomValue);
        randomValue = new Random().nextInt(limit) + 1;
        editor.putLong("redemption" + slot4, randomValue);
        randomValue = new Random().nextInt(limit) + 1;
        editor.putLong("redemption" + slot5, randomValue);
        randomValue = new Random().nextInt(limit) + 1;
        editor.putLong("redemption" + slot6, randomValue);
        randomValue = new Random().nextInt(limit) + 1;
        editor.putLong("redemption" + slot7, randomValue);
        randomValue = new Random().nextInt(limit) + 1;
        editor.putLong("redemption" + slot8, randomValue);
        // "viewing" is set to true on every launch and may be cleared by applyConfig. "sandananda"
        // starts false, which suppresses the error toasts below until applyConfig sets it.
        editor.putBoolean("viewing", true);
        editor.putBoolean("sandananda", false);
        editor.putString("locator", prefs.getString("follow", empty));
        editor.apply();
        // apply() updates the in-memory map at once, so reads after this line already see the
        // values written above.
        prefs = getSharedPreferences("creole", MODE_PRIVATE);
        // The gallery and the id lists are built before any config callback can need them.
        setupLayout();
        Gson gson = new Gson();
        // cachedThreshold stays 0 when "braces" is empty or its stored "sean" is 0. In that case
        // default config is written locally and threshold is used as the cached number.
        String string = prefs.getString("braces", empty);
        localData = new demanded();
        cachedThreshold = 0L;
        if (!string.equals(empty)) {
            localData.anatomy = gson.fromJson(string, arcade.class);
            cachedThreshold = prefs.getLong("sean", 0);
            localData.automate = cachedThreshold;
        }
        if (cachedThreshold.longValue() == 0) {
            saveConfigLocally();
            cachedThreshold = threshold;
        }
        // Every path that cannot read the server value, whether offline, without Play services, on
        // failure or on an exception, falls back to the cache only when cachedThreshold is at
        // least threshold.
        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    this.serverThreshold = null;
                    this.database = FirebaseDatabase.getInstance();
                    // The node read is dbPath plus the "balwant" setting, child "automate".
                    this.userRef = this.database.getReference(this.dbPath + this.prefs.getString("balwant", this.empty)).child("automate");
                    this.loaded = false;
                    this.database.getReference(this.dbPath + this.prefs.getString("balwant", this.empty)).child("automate").addListenerForSingleValueEvent(new ValueEventListener() {
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            essays.this.loaded = true;
                            serverThreshold = dataSnapshot.getValue(Long.class);
                            // A missing node is first filled with defaults by uploadConfig, and
                            // the server number is then treated as threshold.
                            if (serverThreshold == null) {
                                essays.this.uploadConfig();
                                serverThreshold = Long.valueOf(essays.this.threshold);
                            }
                            // If the numbers match, the cache is used. If the server holds 999 and
                            // the cache is not below threshold, the cache is also used. Otherwise
                            // the full remote object is fetched. For example, cached 5 with server
                            // 7 fetches remotely, while server 999 with cached 5 and threshold 3
                            // uses the cache.
                            if (serverThreshold.equals(cachedThreshold)) {
                                applyConfig();
                            } else if (serverThreshold.longValue() == 999 && cachedThreshold >= essays.this.threshold) {
                                applyConfig();
                            } else {
                                essays.this.loadRemoteConfig();
                            }
                        }

                        public void onCancelled(DatabaseError databaseError) {
                            loaded = true;
                            // Error toasts appear only when "sandananda" was set by an earlier
                            // applyConfig.
                            if (getSharedPreferences("creole", MODE_PRIVATE).getBoolean("sandananda", false)) {
                                Toast.makeText(essays.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if (cachedThreshold >= threshold) {
                                applyConfig();
                            }
                        }
                    });
                } else {
                    if (getSharedPreferences("creole", MODE_PRIVATE).getBoolean("sandananda", false)) {
                        Toast.makeText(this, "induce", Toast.LENGTH_LONG).show();
                    }
                    if (cachedThreshold >= threshold) {
                        applyConfig();
                    }
                }
            } catch (Exception e2) {
                if (getSharedPreferences("creole", MODE_PRIVATE).getBoolean("sandananda", false)) {
                    Toast.makeText(this, e2.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (cachedThreshold >= threshold) {
                    applyConfig();
                }
            }
        } else if (cachedThreshold >= threshold) {
            applyConfig();
        }
    }

    private void requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult. The caller sets pendingAction first so
        // the right action is replayed.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
    }

    /**
     * Builds a default config from the settings, wraps it with automate = threshold, and writes it
     * to the parent node. The next launch's read of child "automate" then finds threshold there.
     * Long.parseLong throws if any of the four numeric settings is missing.
     */
    private void uploadConfig() {
        builtConfig = new arcade();
        builtConfig.glass = Long.parseLong(prefs.getString("feeling", empty));
        builtConfig.families = 0;
        builtConfig.coppermine = Long.parseLong(prefs.getString("inspected", empty));
        builtConfig.michael = Long.parseLong(prefs.getString("bhadranidhi", empty));
        builtConfig.legacy = Long.parseLong(prefs.getString("fats", empty));
        builtConfig.unlock = prefs.getString("petite", empty);
        builtConfig.otter = prefs.getString("uninstall", empty);
        builtConfig.song = prefs.getString("hyatt", empty);
        builtConfig.uttiya = giftValue;
        builtConfig.poole11 = empty;
        builtConfig.poole12 = empty;
        builtConfig.poole21 = empty;
        builtConfig.poole22 = empty;
        builtConfig.poole31 = empty;
        builtConfig.poole32 = empty;
        builtConfig.poole41 = empty;
        builtConfig.poole42 = empty;

        demanded demanded = new demanded();
        demanded.automate = threshold;
        demanded.anatomy = builtConfig;

        DatabaseReference dbRef = database.getReference(dbPath + prefs.getString("balwant", empty));
        dbRef.setValue(demanded);
    }

    /**
     * Builds the same defaults as uploadConfig and caches them as JSON under "braces", with
     * threshold under "sean". A default changed in one builder should be mirrored in the other, or
     * the local and uploaded defaults will differ.
     */
    private void saveConfigLocally() {
        builtConfig = new arcade();
        builtConfig.glass = Long.parseLong(prefs.getString("feeling", empty));
        builtConfig.families = 0;
        builtConfig.coppermine = Long.parseLong(prefs.getString("inspected", empty));
        builtConfig.michael = Long.parseLong(prefs.getString("bhadranidhi", empty));
        builtConfig.legacy = Long.parseLong(prefs.getString("fats", empty));
        builtConfig.unlock = prefs.getString("petite", empty);
        builtConfig.otter = prefs.getString("uninstall", empty);
        builtConfig.song = prefs.getString("hyatt", empty);
        builtConfig.uttiya = giftValue;
        builtConfig.poole11 = empty;
        builtConfig.poole12 = empty;
        builtConfig.poole21 = empty;
        builtConfig.poole22 = empty;
        builtConfig.poole31 = empty;
        builtConfig.poole32 = empty;
        builtConfig.poole41 = empty;
        builtConfig.poole42 = empty;
        String data = new Gson().toJson(builtConfig);
        editor.putLong("sean", threshold);
        editor.putString("braces", data);
        editor.apply();
        prefs = getSharedPreferences("creole", MODE_PRIVATE);
    }

    private void loadRemoteConfig() {
        // Reads the whole node as a demanded object. On success the cache ("braces" and "sean") is
        // overwritten before applyConfig, because applyConfig reads only the cache. A null result
        // leaves everything unchanged. A failure always toasts, ungated.
        database.getReference(dbPath + prefs.getString("balwant", empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteData = dataSnapshot.getValue(demanded.class);
                if (remoteData != null) {
                    editor = prefs.edit();
                    editor.putString("braces", new Gson().toJson(remoteData.anatomy));
                    editor.putLong("sean", remoteData.automate);
                    editor.apply();
                    prefs = getSharedPreferences("creole", MODE_PRIVATE);
                    applyConfig();
                }
            }

            public void onCancelled(DatabaseError databaseError) {
                Toast.makeText(essays.this, "crow", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void applyConfig() {
        // Reads the config from the "braces" cache, not from a parameter, so callers must have
        // stored the config there first.
        localConfig = new Gson().fromJson(prefs.getString("braces", empty), arcade.class);

        // Clearing "viewing" blocks every ad branch here, in tryShowPromo and in onResume until
        // the next launch. For example, with limit 100 and glass 30, a randomPick from 31 to 100
        // clears it, which is about 70% of launches.
        if (randomPick > localConfig.glass) {
            editor.putBoolean("viewing", false);
            editor.apply();
            prefs = getSharedPreferences("creole", MODE_PRIVATE);
        }
        // When uttiya matches the expected value, error toasts are enabled and no ad is loaded in
        // this call.
        if (localConfig.uttiya.equals(expectedGift)) {
            editor.putBoolean("sandananda", true);
            editor.apply();
            prefs = getSharedPreferences("creole", MODE_PRIVATE);
        } else {
            // periodical is given an empty string instead of null.
            if (localConfig.poole21 == null) {
                localConfig.poole21 = "";
            }
            periodical p = new periodical(localConfig.poole21);
            // For slot3, an interstitial loads only if impressions and clicks are below the first
            // two numbers, "roundtable" is still 0, "viewing" holds, and shouldShowAd agrees.
            if (AdManager.getImpressions(this, slot3) < p.firstNumber && AdManager.getClicks(this, slot3) < p.secondNumber && prefs.getLong("roundtable", 0) < 1 && prefs.getBoolean("viewing", false) && AdManager.shouldShowAd(this, slot3, p.fourthNumber, p.fifthNumber, p.sixthNumber)) {
                AdManager.setAdType(p.seventhText);
                AdManager.loadInterstitial(p.eighthText, this, p.thirdNumber, slot3);
            }
            if (localConfig.poole22 == null) {
                localConfig.poole22 = "";
            }
            p = new periodical(localConfig.poole22);
            // The slot4 ad is only preloaded here. Whether it is shown is decided later by
            // tryShowPromo.
            if (AdManager.getImpressions(this, slot4) < p.firstNumber && AdManager.getClicks(this, slot4) < p.secondNumber && prefs.getLong("roundtable", 0) < 1 && prefs.getBoolean("viewing", false)) {
                AdManager.setAdType(p.seventhText);
                AdManager.preloadInterstitial(p.eighthText, this, slot4);
            }
        }
    }

    public boolean hasStoragePermission() {
        // Only the write permission is checked.
        return ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called by PreviewDecodeTask so the next preview can recycle this bitmap.
     */
    static void setTriggeredBitmap(essays activity, Bitmap bitmap) {
        activity.currentBitmap = bitmap;
    }

    static void setPreviewTask(essays activity, PreviewDecodeTask previewDecodeTask) {
        activity.previewTask = previewDecodeTask;
    }

    private void setWallpaperAt(int index) {
        // try-with-resources closes the raw stream. On success the result is set and
        // recordWallpaperApplied opens the next screen. An IOException is only logged.
        try (InputStream input = getResources().openRawResource(wallpaperIds.get(index))) {
            setWallpaper(input);
            setResult(RESULT_OK);
            recordWallpaperApplied();
        } catch (IOException e) {
            Log.e("macon", e.getMessage());
        }
    }

    private void tryShowPromo() {
        // Reparses the cached config on each call. The ad shows only if the slot4 gates pass and a
        // preloaded ad is ready.
        localConfig = new Gson().fromJson(prefs.getString("braces", empty), arcade.class);
        if (localConfig.poole22 == null) {
            localConfig.poole22 = "";
        }

        periodical p = new periodical(localConfig.poole22);
        if (AdManager.getImpressions(this, slot4) < p.firstNumber && AdManager.getClicks(this, slot4) < p.secondNumber && prefs.getLong("roundtable", 0) < 1 &&
                prefs.getBoolean("viewing", false) ) {
            if (AdManager.shouldShowAd(this, slot4, p.fourthNumber, p.fifthNumber, p.sixthNumber) && AdManager.isAdReady(this)) {
                AdManager.showAd(this, p.thirdNumber, slot4);
            }
        }
    }

    private void collectResourceIds(Resources res, String pkg, int wallpaperArrayId, int thumbArrayId) {
        String[] wallpaperResourceNames = res.getStringArray(wallpaperArrayId);
        for (String wallpaperResourceName: wallpaperResourceNames) {
            // getIdentifier returns 0 for a name that does not resolve, and such names are
            // skipped. One skipped name shifts later positions, so the two lists and R.array.sony
            // fall out of step.
            int entry = res.getIdentifier(wallpaperResourceName, resourceType, pkg);
            if(entry != 0){
                wallpaperIds.add(entry);
            }
        }
        String[] thumbnailResourceNames = res.getStringArray(thumbArrayId);
        for (String thumbnailResourceName: thumbnailResourceNames) {
            int entry = res.getIdentifier(thumbnailResourceName, resourceType, pkg);
            if(entry != 0){
                thumbIds.add(entry);
            }
        }
    }

    private void initResourceLists() {
        // 24 is only the initial capacity; the lists grow as needed.
        thumbIds = new ArrayList<>(24);
        wallpaperIds = new ArrayList<>(24);

        collectResourceIds(getResources(), getApplication().getPackageName(), R.array.sony, R.array.catalogues);
    }

    /**
     * Records the applied wallpaper in the preferences and opens the follow-up screen.
     */
    public void recordWallpaperApplied() {
        editor = prefs.edit();
        // "pagina" counts wallpaper applications across launches, while "camino" counts them per
        // launch because onCreate resets it.
        String currentPath = prefs.getString("plugged", empty);
        editor.putString("ekapad", currentPath);
        editor.putLong("camino", prefs.getLong("camino", 0) + 1);
        editor.putLong("pagina", prefs.getLong("pagina", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("creole", MODE_PRIVATE);
        startActivity(new Intent(this, datta.class));
    }

    public void recordImageSaved() {
        editor = prefs.edit();
        // Uses resourceName, which only saveImageToDownloads sets, so this must run after a
        // successful save. "certainly" counts saves across launches; "terri" counts per launch.
        String currentPath = prefs.getString("prot", empty) + prefs.getString("leather", empty) + baseName + resourceName + suffix + tail;
        editor.putString("ekapad", currentPath);
        editor.putLong("terri", 1 + prefs.getLong("terri", 0));
        editor.putLong("certainly", 1 + prefs.getLong("certainly", 0));
        editor.apply();
        prefs = getSharedPreferences("creole", MODE_PRIVATE);
        startActivity(new Intent(this, datta.class));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hara:
                // Below API 23 storage permission needs no runtime grant. Setting the wallpaper
                // needs no storage permission at all.
                if (Build.VERSION.SDK_INT < 23) {
                    if (saveImageToDownloads(gallery.getSelectedItemPosition())) recordImageSaved();
                } else if (hasStoragePermission()) {
                    if (saveImageToDownloads(gallery.getSelectedItemPosition())) recordImageSaved();
                } else {
                    pendingAction = 1;
                    requestStoragePermission();
                }
                break;
            case R.id.includes:
                if (Build.VERSION.SDK_INT < 23) {
                    shareImage(gallery.getSelectedItemPosition());
                } else if (hasStoragePermission()) {
                    shareImage(gallery.getSelectedItemPosition());
                } else {
                    pendingAction = 2;
                    requestStoragePermission();
                }
                break;
            case R.id.memorial:
                setWallpaperAt(gallery.getSelectedItemPosition());
                break;
        }
    }

    /**
     * Starts Intent for sharing wallpaper image.
     *
     * @param position Position of the wallpaper in array resources
     */
    private void shareImage(int position) {
        Resources resources = getResources();

        // The raw image is decoded, then re-encoded as PNG into a cache subdirectory. PNG is
        // lossless, so the quality argument has no effect.
        InputStream input = resources.openRawResource(wallpaperIds.get(position));
        Bitmap bitmap = BitmapFactory.decodeStream(input);

        FileOutputStream fOut;
        try {
            input.close();
            File cacheDir = new File(getCacheDir(), cacheDirName);
            cacheDir.mkdirs();

            // The file name is fixed, so each share overwrites the previous file.
            fOut = new FileOutputStream(cacheDir + separator + fileStem + suffix + fileExtension);
            bitmap.compress(Bitmap.CompressFormat.PNG, limit, fOut);
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        File imagePath = new File(getCacheDir(), cacheDirName);
        // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
        // authority covers the cache subdirectory.
        Uri newUri = FileProvider.getUriForFile(this, "com.Pridanor.wallpaper.sparklyimage.background.wallpaper", new File(imagePath, (fileStem + suffix + fileExtension)));

        if (newUri != null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is looked up from the content URI and attached together with read
            // permission for the receiving app.
            share.setDataAndType(newUri, getContentResolver().getType(newUri));
            share.putExtra(Intent.EXTRA_STREAM, newUri);
            startActivity(Intent.createChooser(share, chooserTitle));
        }
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both the BitmapFactory decode and the task are cancelled. A slow decode for an older
        // position then cannot overwrite the newer preview. Because callbacks are off during
        // fling, this runs once the fling settles.
        if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
            previewTask.cancelDecode();
        }
        if (!locked) {
            previewTask = new PreviewDecodeTask(this);
            previewTask.execute(new Integer[]{position});
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }

    protected void onResume(){
        super.onResume();
        prefs = getSharedPreferences("creole", MODE_PRIVATE);
        resumeCount++;
        // The first resume comes from the launch itself and is skipped. On every later resume,
        // such as a return from the follow-up screen or the share chooser, the slot4 gates are
        // checked again.
        if (resumeCount > 1) {
            boolean showPromo;
            if (resumeCount == 2) {
                showPromo = true;
            } else {
                showPromo = false;
            }
            if (resumeCount > 2) {
                showPromo = true;
            }
            if (showPromo) {
                if (localConfig.poole22 == null) {
                    localConfig.poole22 = "";
                }
                periodical p = new periodical(localConfig.poole22);
                if (AdManager.getImpressions(this, slot4) < p.firstNumber && AdManager.getClicks(this, slot4) < p.secondNumber && prefs.getLong("roundtable", 0) < 1 &&
                        prefs.getBoolean("viewing", false) ) {
                    // A ready ad for another placement is destroyed and slot4 is preloaded in its
                    // place. If no ad is ready, slot4 is simply preloaded.
                    if (  AdManager.isAdReady(this)) {
                        if(!AdManager.adPlacementTarget.equals(slot4)){
                            AdManager.destroyAd(this);
                            AdManager.setAdType(p.seventhText);
                            AdManager.preloadInterstitial(p.eighthText, this, slot4);
                        }
                    }
                    else{
                        AdManager.setAdType(p.seventhText);
                        AdManager.preloadInterstitial(p.eighthText, this, slot4);
                    }
                }
            }
            if (!showPromo) {
                finish();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // pendingAction alone chooses the replayed action; requestCode is not compared.
            switch (pendingAction) {
                case 1:
                    if (saveImageToDownloads(gallery.getSelectedItemPosition())) recordImageSaved();
                    break;
                case 2:
                    shareImage(gallery.getSelectedItemPosition());
                    break;
            }
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdManager.onActivityResult(requestCode, resultCode, data);
    }

    private boolean saveImageToDownloads(int position) {
        Resources resources = getResources();
        // resourceName comes from R.array.sony at this position, so it matches wallpaperIds only
        // while no name in that array was skipped.
        Bitmap bitmap = BitmapFactory.decodeStream(resources.openRawResource(wallpaperIds.get(position)));
        resourceName = resources.getStringArray(R.array.sony)[position];

        // The file goes to the public Downloads directory, named from several settings around the
        // resource name.
        File newFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + separator + prefs.getString("leather", empty) + baseName + resourceName + suffix + tail);

        // The raw bytes are copied unchanged, not re-encoded. The result is true only when the
        // copy and registration succeed.
        InputStream input = resources.openRawResource(resources.getIdentifier(resourceName, resourceType, getPackageName()));

        try {
            copyAndRegister(input, newFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void copyAndRegister(InputStream input, File dest) throws IOException {
        // Parent directories and the file are created first. Bytes are then copied in 1 KB chunks
        // until read returns -1, and the file is registered with MediaStore.
        dest.getParentFile().mkdirs();
        dest.createNewFile();
        // An existing file of the same name is replaced, not extended.
        FileOutputStream output = new FileOutputStream(dest, false);

        byte[] buffer = new byte[1024];
        int count;
        while ((count = input.read(buffer)) > 0) {
            output.write(buffer, 0, count);
        }
        input.close();
        output.close();
        insertMediaEntry(dest);
    }

    private void insertMediaEntry(File file) {
        ContentValues image = new ContentValues();

        // Column names come from the settings. The path column's key is baseName joined with
        // dataColumn.
        image.put(baseName + dataColumn, file.getAbsolutePath());
        image.put(nameColumn, fileStem + "/*");
        image.put(timeColumn, System.currentTimeMillis());

        // Adds a row to MediaStore's external images table.
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
    }

    public static boolean ensureFolder(String absFolderPath) {
        File directory = new File(absFolderPath);
        // Returns true if the folder already exists or mkdirs creates it.
        if (directory.exists() || directory.mkdirs()) {
            return true;
        }
        Log.e("airplane :: ", "dheer");
        return false;
    }

    public boolean isPlayServicesAvailable(Context context) {
        // 0 is ConnectionResult.SUCCESS.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0) {
            return true;
        }
        return false;
    }

    // Reads the bundled settings file, decodes it and stores its key/value pairs in the preferences.
    private String loadDeviceSettings() {
        BufferedReader in = null;
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.devices);
            in = new BufferedReader(new InputStreamReader(inputStream));
            // The buffer is sized from available(), and one read call fills it.
            char[] buffer = new char[inputStream.available()];
            in.read(buffer);
            in.close();
            String settings = new String(buffer);
            // The decoding key is computed at runtime by XOR-encoding one literal against another,
            // which yields a hex string.
            String xorKey = xorEncode("com.Pridanor.wallpaper.sparklyimage.background.wallpapergoogle", "repapllaw.dnuorgkcab.egamiylkraps.repapllaw.rettilG.moc");
            settings = xorDecode(settings, xorKey);
            editor = prefs.edit();
            String[] lines = settings.split("\n");
            for (int i = 0; i < lines.length; ++i) {
                // Splitting on double quotes puts the key at index 1 and the value at index 3. For
                // example, "a" = "b" splits into "", a, " = ", b. Lines with fewer than four
                // pieces are skipped.
                String[] settKeyValue = lines[i].split("\"");
                if (settKeyValue.length > 3) {
                    String key = settKeyValue[1];
                    String value = settKeyValue[3];
                    editor.putString(key, value);
                }
            }
            editor.apply();
            prefs = getSharedPreferences("creole", MODE_PRIVATE);
            return "";
        } catch (IOException e) {
            // On an IOException the preferences keep whatever values they held before.
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e2) {
                    Log.e("ContentValues", e2.getMessage());
                }
            }
        }
        return "";
    }

    private void setupLayout() {
        viewCount = 0;
        // The lists must exist before the adapter is attached, because getCount reads thumbIds.
        initResourceLists();
        setContentView(R.layout.cumshots);
        gallery = findViewById(R.id.akroor);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.memorial).setOnClickListener(this);
        findViewById(R.id.hara).setOnClickListener(this);
        findViewById(R.id.includes).setOnClickListener(this);
        this.previewView = findViewById(R.id.colonial);
    }

    // Decodes a hex string whose bytes were XORed with the repeated key.
    private static String xorDecode(String message, String key) {
        StringBuilder sb = new StringBuilder();
        // Each pair of hex digits gives one character, so the key is doubled until it covers half
        // the message length. An odd-length message fails on its last pair.
        while (key.length() < message.length() / 2) {
            key = key + key;
        }
        for (int k = 0; k < message.length(); k += 2) {
            // Character k/2 of the key is XORed with the byte parsed from the pair. For example,
            // hex "41" with key character 'a' (0x61) gives 0x20.
            char code = (char) (key.charAt(k / 2) ^ Integer.parseInt(message.substring(k, k + 2), 16));
            sb.append(Character.toString(code));
        }
        return sb.toString();
    }

    // XORs each character with the repeated key and returns the result as a hex string.
    private static String xorEncode(String message, String key) {
        String encoded = "";
        // The key is doubled until it is at least as long as the message.
        while (key.length() < message.length()) {
            key = key + key;
        }
        for (int i = 0; i < message.length(); i++) {
            int code = message.charAt(i) ^ key.charAt(i);
            String hex = Integer.toHexString(code);
            // Codes are zero-padded to two hex digits, so 5 becomes "05". Codes above 0xFF give
            // more digits and no longer pair up for xorDecode.
            if (hex.length() < 2) {
                hex = "0" + hex;
            }
            if (i == 0) {
                encoded = hex;
            } else {
                encoded = encoded + hex;
            }
        }
        return encoded;
    }

    private boolean isNetworkAvailable() {
        // A null active network means offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Decodes one full-size wallpaper off the main thread. The result is applied only if no cancel
     * has been requested.
     */
    class PreviewDecodeTask extends AsyncTask<Integer, Void, Bitmap> {
        essays activity;
        BitmapFactory.Options decodeOptions;

        PreviewDecodeTask(essays a) {
            this.activity = a;
            this.decodeOptions = new BitmapFactory.Options();
            // Decodes at full ARGB_8888 quality without dithering at decode time.
            this.decodeOptions.inDither = false;
            this.decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        void cancelDecode() {
            // requestCancelDecode makes an ongoing decodeResource stop and return null.
            // cancel(true) then routes completion to onCancelled.
            this.decodeOptions.requestCancelDecode();
            super.cancel(true);
        }

        protected Bitmap doInBackground(Integer... position) {
            if (isCancelled()) {
                return null;
            }
            try {
                return BitmapFactory.decodeResource(this.activity.getResources(), this.activity.wallpaperIds.get(position[0]), this.decodeOptions);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                return;
            }
            // mCancel is the flag that requestCancelDecode sets.
            if (!isCancelled() && !this.decodeOptions.mCancel) {
                if (this.activity.currentBitmap != null) {
                    this.activity.currentBitmap.recycle();
                }
                ImageView preview = this.activity.previewView;
                preview.setImageBitmap(result);

                // The bitmap is stored for the next recycle, and the task reference is cleared so
                // later selections and onDestroy see no running task.
                setTriggeredBitmap(this.activity, result);
                Drawable drawable = preview.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                preview.postInvalidate();
                setPreviewTask(this.activity, null);
                return;
            }
            // A decode that finished after a cancel request is recycled immediately.
            result.recycle();
        }
    }

    private class ImageAdapter extends BaseAdapter {
        essays activity;
        private LayoutInflater inflater;

        ImageAdapter(essays activity) {
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return this.activity.thumbIds.size();
        }

        public Object getItem(int position) {
            // Items are identified only by position.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image;
            // Every bound view counts toward the promo trigger.
            viewCount++;
            Gson gson = new Gson();
            localConfig = gson.fromJson(prefs.getString("braces", empty), arcade.class);
            if (localConfig != null) {
                // The first attempt happens when viewCount - 5 exceeds coppermine; for example,
                // coppermine 10 triggers on the 16th call. Later attempts happen when viewCount
                // exceeds michael; for example, michael 20 triggers on the 21st call.
                if (switchCount == 0) {
                    if (this.activity.viewCount - 5 > localConfig.coppermine) {
                        this.activity.tryShowPromo();
                        this.activity.viewCount = 0;
                        switchCount = 1 + switchCount;
                    }
                } else if (this.activity.viewCount > localConfig.michael) {
                    this.activity.tryShowPromo();
                    this.activity.viewCount = 0;
                    switchCount = 1 + switchCount;
                }
            }
            // Recycled views are reused; otherwise the item layout is inflated.
            if (convertView == null) {
                image = (ImageView) this.inflater.inflate(R.layout.quasim, parent, false);
            } else {
                image = (ImageView) convertView;
            }
            int thumbRes = this.activity.thumbIds.get(position);
            image.setImageResource(thumbRes);
            Drawable thumbDrawable = image.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("regime", String.format("down", thumbRes, position));
            }
            return image;
        }
    }
}
