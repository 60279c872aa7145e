/*
 * Plain data holder that Gson fills from the JSON stored under "braces"; datta and invention read
 * it, passing the poole strings to periodical and comparing legacy, unlock and otter.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

// Field names are matched by Gson when the stored configuration is parsed.
public class arcade {
    public long coppermine;
    public long families;
    public long glass;
    
    public String song;
    public String unlock;
    public String otter;

    public long michael;
    public long legacy;

    public String poole11;
    public String poole12;

    public String poole21;
    public String poole22;
    
    public String poole31;
    public String poole32;

    public String poole41;
    public String poole42;
    public String uttiya;



}
