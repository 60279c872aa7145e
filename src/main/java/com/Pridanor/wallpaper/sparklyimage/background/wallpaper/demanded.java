/*
 * Simple holder pairing a long with an arcade configuration object.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

public class demanded {
    public long automate;
    public arcade anatomy;
}
