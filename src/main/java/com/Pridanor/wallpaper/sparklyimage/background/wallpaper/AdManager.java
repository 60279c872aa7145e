/*
 * Keeps one global ad state in static fields and drives interstitials from one of three networks,
 * chosen by comparing adType with network names that init reads from SharedPreferences.
 * loadInterstitial fetches an ad into the first set of ad objects and shows it from its load
 * callback through showLoadedAd. preloadInterstitial fills the second set (the B objects) without
 * showing it; isAdReady checks that set and showAd shows it later. Both show paths add to a daily
 * impression counter, then either start the cost activity for a result, with onActivityResult
 * calling showAdNow on RESULT_OK, or call showAdNow at once. loadedPath tells showAdNow which set
 * to use, and click and finish callbacks add to daily click counters in the same preferences file.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAds.FinishState;
import com.unity3d.ads.UnityAds.UnityAdsError;

import java.sql.Date;

public class AdManager {
	/**
	 * The first five hold network names and texts read in init, and facebookType stays null until
	 * init runs, which init uses as its run-once guard. Load, show and readiness calls compare
	 * adType with equals and never check it for null, so setAdType must run before them.
	 */
	private static String facebookType = null,admobType,current,unityType,adType,empty,errorSuffix,physicallyValue;
	private static String dateSeparator;
	/**
	 * The first objects belong to the load-and-show path and the B objects to the preload path;
	 * showAdNow picks between them by loadedPath.
	 */
	private static InterstitialAd  facebookInterstitial,facebookInterstitialB;
	private static com.google.android.gms.ads.InterstitialAd admobInterstitial;
	public static com.google.android.gms.ads.InterstitialAd admobInterstitialB;
	private static AdRequest adRequest;
	/**
	 * Each pair comes from splitting a Unity ad unit written as gameId#placementId, and the B pair
	 * belongs to the preload path.
	 */
	public static String unityGameId = "",unityPlacementId = "",unityGameIdB="",unityPlacementIdB="";
	private static SharedPreferences prefs;
	private static Context appContext,activityContext;
	/**
	 * currentActivity is the activity that last loaded or preloaded, and pendingActivity is the
	 * one that last called showAd; showAd and isAdReady compare their local class names.
	 */
	private static Activity pendingActivity,currentActivity;
	/**
	 * adPlacement is set by loadInterstitial and adPlacementTarget by preloadInterstitial. Click
	 * callbacks read the field's value when they fire, not the value it had when the ad was
	 * requested.
	 */
	public static String currentAdKey,lastAdPlacement,adPlacement,adPlacementTarget;
	/**
	 * Counts load and preload calls after init, and isAdReady answers false while it is 0.
	 */
	private static int requestCount;
	/**
	 * True when the last show came from showLoadedAd and false when it came from showAd. showAdNow
	 * reads it, possibly only after the cost activity returns.
	 */
	private static boolean loadedPath;
	/**
	 * Request code for starting the cost activity, parsed in init. onActivityResult ignores
	 * results that carry any other code.
	 */
	private static int requestCode;
	public static void setAdType(String adTypeTemp){
		// Lower-cased before it is compared with the network names from preferences. A null
		// argument throws NullPointerException.
		adType = adTypeTemp.toLowerCase();
	}
	
	public static void init(Activity activity) {
		// Runs once per process, because after the first call facebookType holds a non-null string
		// and later calls skip the block.
		if(facebookType == null){
			prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
			requestCount = 0;
			empty = "";
			errorSuffix = prefs.getString("overload",empty);
			physicallyValue = prefs.getString("physically",empty);
			facebookType = prefs.getString("specs",empty);
			admobType = prefs.getString("ainesh",empty);
			unityType = prefs.getString("tucker",empty);
			// When the lane key is absent, the physically value is parsed instead. A value that is
			// not an integer throws NumberFormatException out of init, since nothing here catches
			// it, and dateSeparator is then left null.
			requestCode = Integer.parseInt(prefs.getString("lane", physicallyValue));
			// Every daily key built below calls replace with this separator, so those calls depend
			// on init having reached this line.
			dateSeparator = "-";
		}
	}
	/**
	 * Reads today's impression count for one placement as written by showAd and showLoadedAd.
	 * java.sql.Date.toString gives yyyy-mm-dd, so the key is shaun, then the local date as
	 * yyyymmdd with the dashes removed, then adIdentity.
	 */
	public static long getImpressions(Activity activity,String adIdentity){
		String key = "shaun" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + adIdentity;
		prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
		return prefs.getLong(key, 0L);
	}
	/**
	 * Uses the same key layout as getImpressions with the gregg prefix, which is the counter the
	 * click and finish callbacks add to.
	 */
	public static long getClicks(Activity activity,String adIdentity){
		String key = "gregg" + new Date(System.currentTimeMillis()).toString().replace(dateSeparator, empty) + adIdentity;
		prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
		return prefs.getLong(key, 0L);
	}
	
	/**
	 * Each call adds one to the request count stored under timeshares plus adIdentity, even when
	 * it returns false. It answers true on request startAfter+1 and every showRate requests after
	 * that, while the redemption count stays below maxClicks. For example, with startAfter 2 and
	 * showRate 3, requests 3, 6 and 9 give remainders 0, 3 and 6, all divisible by 3, while
	 * request 4 gives 1. A showRate of 0 throws ArithmeticException once impressions pass
	 * startAfter, and a null argument throws on unboxing.
	 */
	public static Boolean shouldShowAd(Activity activity,String adIdentity,Long startAfter,Long showRate,Long maxClicks){
		prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		String key = "timeshares" + adIdentity;
		Long impressions = prefs.getLong(key,0L);
		impressions = impressions + 1L;
		edit.putLong(key, impressions);
		edit.apply();
		prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
		Long clicks = prefs.getLong("redemption" + adIdentity,0L);
		Long remainder = impressions - startAfter - 1L;
		if(impressions > startAfter && remainder % showRate == 0 && clicks < maxClicks){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Loads an interstitial and shows it as soon as it arrives, by passing the same countdown and
	 * placement to showLoadedAd. The ad unit is an AdMob or Facebook unit id, or for Unity a
	 * gameId#placementId pair. Each call replaces the first-set ad object for its network.
	 */
	public static void loadInterstitial(String interstitialAdUnit,Activity activity,final Long countdownMillis,final String adIdentity) {
		prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
		try {
			// Kept in static fields because the listeners below run later and use these fields,
			// not the call arguments, for showing and for toasts.
			currentActivity = activity;
			activityContext = activity;
			adPlacement = adIdentity;
			lastAdPlacement = adIdentity;
			requestCount++;
			// If adType matches none of the three names, no branch runs, so nothing loads and no
			// message appears.
			if(adType.equals(admobType)){
				admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
				admobInterstitial.setAdUnitId(interstitialAdUnit);
				adRequest = new AdRequest.Builder().build();
				admobInterstitial.setAdListener(new AdListener() {
				    @Override
				    public void onAdLoaded() {
				    	// Passes the countdown on so showLoadedAd can choose between the intent
				    	// to cost and an immediate show.
				    	if(admobInterstitial != null)showLoadedAd(currentActivity,countdownMillis,adIdentity);
				    }
				    @Override
				    public void onAdOpened() {}
				    @Override
				    public void onAdClosed() {}
				    @Override
				    public void onAdLeftApplication() {
				    	// Leaving the app counts as a click. Today's gregg counter for adPlacement
				    	// goes up by one, and so does a second counter keyed by the placement name
				    	// stored under fantastic.
				    	Editor edit = prefs.edit();
				    	String adDate = new Date(System.currentTimeMillis()).toString();
				    	String defaultKey = "gregg" + adDate.replace(dateSeparator, empty) + adPlacement;
				    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
				    	String placement = "gregg" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
				    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
				    	edit.apply();
				    	prefs = currentActivity.getSharedPreferences("creole", Context.MODE_PRIVATE);
				    }
				    @Override
				    public void onAdFailedToLoad(int errorCode) {
				    	System.out.println(errorCode + errorSuffix);
				    	// The error is always printed, and the sandananda flag also shows it as a
				    	// toast.
				    	if (prefs.getBoolean("sandananda",false)) {
							Toast.makeText(activityContext, errorCode + errorSuffix , Toast.LENGTH_LONG).show();
						}
				    }
				});
				admobInterstitial.loadAd(adRequest);
			}else if(adType.equals(facebookType)){
				facebookInterstitial = new InterstitialAd(activity, interstitialAdUnit);
				facebookInterstitial.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
						System.out.println(adError.getErrorMessage());
						if (prefs.getBoolean("sandananda", false)) {
							Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void onAdLoaded(Ad ad) {
						// Like AdMob, showLoadedAd counts the impression and opens cost first when the
						// countdown is nonzero.
						if (facebookInterstitial != null) showLoadedAd(currentActivity,countdownMillis,adIdentity);
					}
					@Override
					public void onInterstitialDisplayed(Ad ad) {}
					@Override
					public void onInterstitialDismissed(Ad ad) {	}
					@Override
					public void onAdClicked(Ad ad) {
						// Counted the same way as the AdMob leave-application callback, against
						// the current adPlacement.
						Editor edit = prefs.edit();
				    	String adDate = new Date(System.currentTimeMillis()).toString();
				    	String defaultKey = "gregg" + adDate.replace(dateSeparator, empty) + adPlacement;
				    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
				    	String placement = "gregg" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
				    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
				    	edit.apply();
				    	prefs = currentActivity.getSharedPreferences("creole", Context.MODE_PRIVATE);
					}
					@Override
					public void onLoggingImpression(Ad ad) {}
				});
				facebookInterstitial.loadAd();
			
			}else if( adType.equals(unityType)){
				// For example, abc#def gives the game id abc and the placement id def. Both abc
				// and abc# split into one part, because split drops trailing empty strings, so
				// both ids stay empty and the else branch runs.
				String[] placements = interstitialAdUnit.split("#");
				unityGameId = "";unityPlacementId = "";
				if(placements.length == 2){
					unityGameId = placements[0];unityPlacementId = placements[1];
					// Initialization runs only while the placement is not ready. A placement that
					// is already ready is shown at once.
					if(!UnityAds.isReady(unityPlacementId)){
						// The listener shows the ad when Unity reports this placement ready and
						// ignores readiness of other placements. The last argument passes the
						// sandananda flag as Unity's test-mode switch.
						UnityAds.initialize(currentActivity, unityGameId , new IUnityAdsListener() {
							@Override
							public void onUnityAdsReady(String placementId) {
								if (placementId.equals(unityPlacementId)) {
									UnityAds.show(currentActivity, unityPlacementId);
								}
							}
							@Override
							public void onUnityAdsStart(String placementId) {	}
							@Override
							public void onUnityAdsFinish(String placementId,FinishState state) {
								// Completed and errored views both add one to today's gregg
								// counters, and skipped views add nothing.
								if(state == FinishState.COMPLETED){
									Editor edit = prefs.edit();
							    	String adDate = new Date(System.currentTimeMillis()).toString();
							    	String defaultKey = "gregg" + adDate.replace(dateSeparator, empty) + adPlacement;
							    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
							    	String placement = "gregg" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
							    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
							    	edit.apply();
							    	prefs = currentActivity.getSharedPreferences("creole", Context.MODE_PRIVATE);
								}else if(state == FinishState.SKIPPED){
									// skipped ads are not counted
								}else if(state == FinishState.ERROR){
									Editor edit = prefs.edit();
							    	String adDate = new Date(System.currentTimeMillis()).toString();
							    	String defaultKey = "gregg" + adDate.replace(dateSeparator, empty) + adPlacement;
							    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
							    	String placement = "gregg" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
							    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
							    	edit.apply();
							    	prefs = currentActivity.getSharedPreferences("creole", Context.MODE_PRIVATE);
								}
							}
							@Override
							public void onUnityAdsError(UnityAdsError error,	String message) {
								System.out.println(message);
								if (prefs.getBoolean("sandananda", false)) {
									Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
								}
							}
						}, prefs.getBoolean("sandananda", false));
					}else{
						UnityAds.show(currentActivity, unityPlacementId);
					}
				}else{
					if (prefs.getBoolean("sandananda", false)) {
						Toast.makeText(activityContext, prefs.getString("imaging",empty), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {
			// Exceptions from the SDK calls and from comparing a null adType end up here. The
			// message is printed, and it is toasted when sandananda is set.
			System.out.println(e.getMessage());
			if (prefs.getBoolean("sandananda", false)) {
				Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Loads into the B objects without showing anything, and the ad waits until showAd asks for
	 * it. Click callbacks count against adPlacementTarget, while the Unity finish callback counts
	 * against adPlacement.
	 */
	public static void preloadInterstitial(String interstitialAdUnit,Activity activity,final String adIdentity) {
		prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
		try {
			currentActivity = activity;
			activityContext = activity;
			adPlacementTarget = adIdentity;
			lastAdPlacement = adIdentity;
			requestCount++;
			if(adType.equals(admobType)){
				admobInterstitialB = new com.google.android.gms.ads.InterstitialAd(activity);
				admobInterstitialB.setAdUnitId(interstitialAdUnit);
				adRequest = new AdRequest.Builder().build();
				admobInterstitialB.setAdListener(new AdListener() {
				    @Override
				    public void onAdLoaded() {}
				    @Override
				    public void onAdOpened() {}
				    @Override
				    public void onAdClosed() {}
				    @Override
				    public void onAdLeftApplication() {
				    	Editor edit = prefs.edit();
				    	String adDate = new Date(System.currentTimeMillis()).toString();
				    	String defaultKey = "gregg" + adDate.replace(dateSeparator, empty) + adPlacementTarget;
				    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
				    	String placement = "gregg" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
				    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
				    	edit.apply();
				    	prefs = currentActivity.getSharedPreferences("creole", Context.MODE_PRIVATE);
				    }
				    @Override
				    public void onAdFailedToLoad(int errorCode) {
				    	Log.e("bottoms", errorCode + errorSuffix);
				    	if (prefs.getBoolean("sandananda", false)) {
							Toast.makeText(activityContext, errorCode + errorSuffix , Toast.LENGTH_LONG).show();
						}
				    }
				});
				admobInterstitialB.loadAd(adRequest);
			}else if(adType.equals(facebookType)){
				facebookInterstitialB = new InterstitialAd(activity, interstitialAdUnit);
				facebookInterstitialB.setAdListener(new InterstitialAdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
						Log.e("bottoms", adError.getErrorMessage() + errorSuffix);
						if (prefs.getBoolean("sandananda", false)) {
							Toast.makeText(activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void onAdLoaded(Ad ad) {}
					@Override
					public void onInterstitialDisplayed(Ad ad) {}
					@Override
					public void onInterstitialDismissed(Ad ad) {	}
					@Override
					public void onAdClicked(Ad ad) {
						Editor edit = prefs.edit();
				    	String adDate = new Date(System.currentTimeMillis()).toString();
				    	String defaultKey = "gregg" + adDate.replace(dateSeparator, empty) + adPlacementTarget;
				    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
				    	String placement = "gregg" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
				    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
				    	edit.apply();
				    	prefs = currentActivity.getSharedPreferences("creole", Context.MODE_PRIVATE);
					}
					@Override
					public void onLoggingImpression(Ad ad) {}
				});
				facebookInterstitialB.loadAd();
			
			}else if( adType.equals(unityType)){
				String[] placements = interstitialAdUnit.split("#");
				unityGameIdB = "";unityPlacementIdB = "";
				if(placements.length == 2){
					unityGameIdB = placements[0];
					unityPlacementIdB = placements[1];
					// A placement that is already ready needs no initialization, and isAdReady
					// will report it as ready.
					if(!UnityAds.isReady(unityPlacementIdB)){
						
						// The ready callback does nothing, so the ad is not shown until showAd
						// leads to showAdNow.
						UnityAds.initialize(currentActivity, unityGameIdB , new IUnityAdsListener() {
							@Override
							public void onUnityAdsReady(String placementId) {}
							@Override
							public void onUnityAdsStart(String placementId) {	}
							@Override
							public void onUnityAdsFinish(String placementId,FinishState state) {
								if(state == FinishState.COMPLETED){
									Editor edit = prefs.edit();
							    	String adDate = new Date(System.currentTimeMillis()).toString();
							    	String defaultKey = "gregg" + adDate.replace(dateSeparator, empty) + adPlacement;
							    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
							    	String placement = "gregg" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
							    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
							    	edit.apply();
							    	prefs = currentActivity.getSharedPreferences("creole", Context.MODE_PRIVATE);
								}else if(state == FinishState.SKIPPED){
									// skipped ads are not counted
								}else if(state == FinishState.ERROR){
									Editor edit = prefs.edit();
							    	String adDate = new Date(System.currentTimeMillis()).toString();
							    	String defaultKey = "gregg" + adDate.replace(dateSeparator, empty) + adPlacement;
							    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
							    	String placement = "gregg" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
							    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
							    	edit.apply();
							    	prefs = currentActivity.getSharedPreferences("creole", Context.MODE_PRIVATE);
								}
							}
							@Override
							public void onUnityAdsError(UnityAdsError error,	String message) {
								System.out.println(message);
								if (prefs.getBoolean("sandananda", false)) {
									Toast.makeText(activityContext, message, Toast.LENGTH_LONG).show();
								}
							}
						}, prefs.getBoolean("sandananda", false));
					}
				}
			}else{
				// Reached when adType matches none of the three names, and the toast text comes
				// from the imaging key.
				if (prefs.getBoolean("sandananda", false)) {
					Toast.makeText(activityContext, activityContext.getSharedPreferences("creole", Context.MODE_PRIVATE).getString("imaging",empty), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Log.e("bottoms", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("sandananda", false)) {
				Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Returns the loaded state of the current network's B ad. It returns false when either
	 * activity is null, when nothing has been loaded or preloaded yet, when the activities differ
	 * in local class name, for an unknown network, and after an exception.
	 */
	public static boolean isAdReady(Activity activity) {
		if (currentActivity == null)return false;
		if (activity == null) return false;
		prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
		// The match is by class name, so a new instance of the activity that preloaded still
		// counts as the same one.
		if (!currentActivity.getLocalClassName().equals(activity.getLocalClassName())) return false;
		try {
			if (requestCount == 0) return false;
			if(adType.equals(admobType)){
				if (admobInterstitialB == null)return false;
				return admobInterstitialB.isLoaded();
			}else if(adType.equals(facebookType)){
				if (facebookInterstitialB == null)return false;
				return facebookInterstitialB.isAdLoaded();
			}else if(adType.equals(unityType)){
				// Only the preload placement is checked here.
				return UnityAds.isReady(unityPlacementIdB);
			}else{
				if (prefs.getBoolean("sandananda", false)) {
					Toast.makeText(appContext, prefs.getString("imaging",empty), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Log.e("bottoms", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("sandananda", false)) {
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}

	/**
	 * Shows the preloaded ad. When the countdown is nonzero, it first opens cost for a result,
	 * and onActivityResult finishes the show. The caller must be the same activity class that
	 * preloaded the ad.
	 */
	public static void showAd(Activity activity,long countdownMillis,String adIdentity) {
		prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
		// Marks the B objects as the ones showAdNow will use, including when it runs later from
		// onActivityResult.
		loadedPath = false;
		try {
			pendingActivity = activity;
			appContext = pendingActivity.getApplicationContext();
			// currentActivity is null until a load or preload has run, and the resulting exception
			// goes to the catch below with nothing shown.
			if (!currentActivity.getLocalClassName().equals(pendingActivity.getLocalClassName())) {
				if (prefs.getBoolean("sandananda", false)) {
					Toast.makeText(appContext, prefs.getString("domains",empty), Toast.LENGTH_LONG).show();
				}
				return;
			}
			currentAdKey = adIdentity;
			// The impression is counted here, before any countdown and whether or not the ad is
			// shown later. Today's shaun counters for adIdentity and for the fantastic placement
			// each go up by one.
			Editor edit = prefs.edit();
	    	String adDate = new Date(System.currentTimeMillis()).toString();
	    	String defaultKey = "shaun" + adDate.replace(dateSeparator, empty) + adIdentity;
	    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
	    	String placement = "shaun" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
	    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
	    	edit.apply();
			prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
			// A zero countdown shows the ad at once. Any other value goes to the cost activity as
			// the ish extra, and the show happens only if the activity forwards the result to
			// onActivityResult.
			if(countdownMillis != 0){
				Intent intent = new Intent(appContext,cost.class);
				intent.putExtra("ish", countdownMillis);
				intent.putExtra("locator", prefs.getString("locator", empty));
				// The cost activity is started from pendingActivity, so that activity receives the
				// result.
				pendingActivity.startActivityForResult(intent, requestCode);
			}else{
				showAdNow();
			}
			
		} catch (Exception e) {
			Log.e("bottoms", e.getMessage() + errorSuffix);
			if (prefs.getBoolean("sandananda",false)) {
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * Called from the load callbacks of loadInterstitial. It counts the impression like showAd,
	 * then shows the first-set ad either at once or after the cost activity returns RESULT_OK.
	 * Unlike showAd, it does not compare activity class names.
	 */
	public static void showLoadedAd(Activity activity,long countdownMillis,String adIdentity) {
		prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
		loadedPath = true;
		try {
			currentAdKey = adIdentity;
			Editor edit = prefs.edit();
	    	String adDate = new Date(System.currentTimeMillis()).toString();
	    	String defaultKey = "shaun" + adDate.replace(dateSeparator, empty) + adIdentity;
	    	edit.putLong(defaultKey, prefs.getLong(defaultKey, 0) + 1);
	    	String placement = "shaun" + adDate.replace(dateSeparator, empty) + prefs.getString("fantastic", empty);
	    	edit.putLong(placement, prefs.getLong(placement, 0) + 1);
	    	edit.apply();
			prefs = activity.getSharedPreferences("creole", Context.MODE_PRIVATE);
			if(countdownMillis != 0){
				// Before the countdown, snowboard is set to the filesize value. showAdNow later
				// replaces it with the parvatinandan value just before the ad is shown.
				prefs.edit().putString("snowboard", prefs.getString("filesize",empty)).apply();
				Intent intent = new Intent(activityContext,cost.class);
				intent.putExtra("ish", countdownMillis);
				intent.putExtra("locator", prefs.getString("locator", empty));
				// Started from currentActivity, the activity that asked for the load, so that
				// activity must forward its result here.
				currentActivity.startActivityForResult(intent, requestCode);
			}else{
				showAdNow();
			}
		} catch (Exception e) {
			if (prefs.getBoolean("sandananda",false)) {
				Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Releases the current network's ad objects. AdMob references are set to null, Facebook ads
	 * get destroy while their references stay, and Unity has nothing to release.
	 */
	public static void destroyAd(Activity activity) {
		try {
			if(adType != null){
				if(adType.equals(admobType)){
					// With the references gone, a later showAdNow skips the AdMob show through its
					// null checks.
					if(admobInterstitialB != null)admobInterstitialB = null;
					if(admobInterstitial  != null)admobInterstitial  = null;
				}else if(adType.equals(facebookType)){
					if(facebookInterstitialB != null)facebookInterstitialB.destroy();
					if( facebookInterstitial  != null)	facebookInterstitial.destroy();
				}else if(adType.equals(unityType)){
					// Unity ads hold nothing to release here
				}else{
					if (prefs.getBoolean("sandananda", false)) {
						Toast.makeText(activity, prefs.getString("imaging",empty), Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (Exception e) {
			Log.e("bottoms", e.getMessage());
			if (prefs.getBoolean("sandananda", false)) {
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	static void onActivityResult(int resultRequestCode, int resultCode, Intent data) {
		// Results not carrying requestCode are ignored. A cancelled or other result code drops the
		// show, although the impression was already counted.
		if (resultRequestCode != requestCode) return;
		if (resultCode == Activity.RESULT_OK) {
			showAdNow();
		}
	}
	
	/**
	 * Shows the ad picked by adType and loadedPath: the first-set objects after showLoadedAd and
	 * the B objects after showAd. Just before each show it stores the parvatinandan value under
	 * snowboard. A null AdMob or Facebook object is skipped without a message, and Unity is shown
	 * by placement id with no readiness check.
	 */
	static void showAdNow(){
		try {
			String adKey = prefs.getString("parvatinandan",empty);
			if(adType.equals(admobType)){
				if(loadedPath){
					if(admobInterstitial != null){
						prefs.edit().putString("snowboard",adKey).apply();
						admobInterstitial.show();
					}
				}else{
					if(admobInterstitialB != null){
						prefs.edit().putString("snowboard",adKey).apply();
						admobInterstitialB.show();
					}
				}
			}else if(adType.equals(facebookType)){
				if(loadedPath){
					if(facebookInterstitial != null){
						prefs.edit().putString("snowboard",adKey).apply();
						facebookInterstitial.show();
					}
				}else{
					if(facebookInterstitialB != null){
						prefs.edit().putString("snowboard",adKey).apply();
						facebookInterstitialB.show();
					}
				}
			}else if(adType.equals(unityType)){
				if(loadedPath){
					prefs.edit().putString("snowboard",adKey).apply();
					UnityAds.show(currentActivity, unityPlacementId);
				}else{
					prefs.edit().putString("snowboard",adKey).apply();
					UnityAds.show(currentActivity, unityPlacementIdB);
				}
			}else{
				if (prefs.getBoolean("sandananda", false)) {
					Toast.makeText(appContext, prefs.getString("imaging",empty), Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			Log.e("bottoms", e.getMessage());
			if (prefs.getBoolean("sandananda", false)) {
				Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
