/*
 * Mends the test host, not the app: Robolectric 4.18.1's wallpaper shadow names this Android 16
 * class, which the SDK 35 jar lacks, so setWallpaper fails without it. It is empty on purpose.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
