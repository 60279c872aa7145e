/*
 * Screen driven by strings, counters and a JSON configuration held in the "creole" shared
 * preferences. onCreate reads them all, parses "braces" into arcade, and from counters and AdManager
 * checks decides whether to show the rating bar, hide the back button, or make the AdManager.setAdType,
 * loadInterstitial and preloadInterstitial calls. A "snowboard" marker is written before another screen is opened and
 * reset to the home value afterwards; onResume compares it with three stored states to decide
 * whether to stay or close. The buttons lead to this app's own link through openStorePage, an
 * external web page, the invention screen, or simply finishing.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class datta extends Activity {

	
    /**
     * Counts onResume calls since onCreate; the first resume follows onCreate directly and is
     * skipped by onResume's checks.
     */
    long resumeCount;
    
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    
	Button primaryButton;
    Button secondaryButton;
    /**
     * Loaded once in onCreate from "camino", "terri", "pagina" and "certainly"; this class only
     * reads them, so the sums in the conditions below use the stored values.
     */
    long setCount;
    long saveCount;
    long totalSetCount;
    long totalSaveCount;
    long launchCount;
    /**
     * Mirror "roundtable" and "snehanshn"; each is incremented together with its stored value so
     * the in-memory checks match what was persisted.
     */
    long roundtableCount;
    long snehanshnCount;

    String unlockState;
    String webUriPrefix;
    String storeUriPrefix;
    String targetPackage;
    String viewUriPrefix;
    String empty;
    String allowedCountryA;
    String allowedCountryB;
    String trustValue;
    String defaultFlags;
    String overloadValue;
    String meaningfulValue;
    String jacksonValue;
    String joinedValue;
    String designsValue;
    String passingValue;
    String durbanValue;
    
    
    String primaryAdKey;
    String secondaryAdKey;
    /**
     * Written to "snowboard" just before the external web page is opened from PrimaryListener.
     */
    String nextState;
    
    /**
     * The three states onResume compares "snowboard" against; homeState is also the value every
     * exit path resets the marker to.
     */
    String homeState;
    String resumeStateA;
    String resumeStateB;
    String tertiaryAdKey;
    private InterstitialAd interstitialAd;

	arcade config;
	

	/**
	 * Flags added to the web-page intent, parsed from a decimal string in onCreate.
	 */
	int intentFlags;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        resumeCount = 0;

        config = new arcade();

        prefs = getSharedPreferences("creole", MODE_PRIVATE);
        homeState = prefs.getString("fiberglass", "");
        primaryAdKey = prefs.getString("grows", "");
        secondaryAdKey = prefs.getString("daarun", "");

        resumeStateA = prefs.getString("filesize", "");
        resumeStateB = prefs.getString("parvatinandan", "");
        nextState = prefs.getString("quarterly", "");
        tertiaryAdKey = prefs.getString("fantastic", "");

        allowedCountryA = prefs.getString("displayed", "");
        allowedCountryB = prefs.getString("strapon", "");
        targetPackage = prefs.getString("tongue", "");

        empty = "";
        overloadValue = prefs.getString("overload", "");
        meaningfulValue = prefs.getString("meaningful", "");
        joinedValue = prefs.getString("joined", "");
        designsValue = prefs.getString("designs", "");
        
        passingValue = prefs.getString("passing", "");
        jacksonValue = prefs.getString("jackson", "");
        durbanValue = prefs.getString("durban", "");
        
        viewUriPrefix = prefs.getString("verified", "");
        storeUriPrefix = prefs.getString("bean", "");
        webUriPrefix = prefs.getString("prachetas", "");
        trustValue = prefs.getString("trust", "");

        defaultFlags = prefs.getString("mates", "");
        unlockState = prefs.getString("restore", "");

        // parseInt needs a decimal integer string: when "homes" is absent the "mates" string is
        // parsed instead, and a non-numeric or empty value throws NumberFormatException before the
        // layout is set.
        intentFlags = Integer.parseInt(prefs.getString("homes", defaultFlags));
    	// Resets the marker so a value left by an earlier screen cannot match onResume's states.
    	getSharedPreferences("creole", MODE_PRIVATE).edit().putString("snowboard",homeState).apply();

    	Gson gson = new Gson();
        // This local parse is the one used for the rest of onCreate; it needs "braces" to hold a
        // JSON object, since its fields are read straight away.
        arcade config = gson.fromJson(prefs.getString("braces", ""), arcade.class);
        
        setCount = prefs.getLong("camino", 0);
        saveCount = prefs.getLong("terri", 0);        
        totalSetCount = prefs.getLong("pagina", 0);
        totalSaveCount = prefs.getLong("certainly", 0);        
        launchCount = prefs.getLong("naitik", 0);
        roundtableCount = prefs.getLong("roundtable", 0);
        snehanshnCount = prefs.getLong("snehanshn", 0);

        
    	setContentView(R.layout.braille);
        
        primaryButton = this.findViewById(R.id.bhagirat);
        primaryButton.setText(prefs.getString("retreat", ""));
        
        secondaryButton = this.findViewById(R.id.back);
        secondaryButton.setText(prefs.getString("shotgun", ""));
        
        primaryButton.setOnClickListener(new PrimaryListener(this));
         
        secondaryButton.setOnClickListener(new BackListener(this));
         
        Button close = this.findViewById(R.id.worcester);
        
        RatingBar bar = this.findViewById(R.id.eha);
        bar.setVisibility(View.GONE);
        
        close.setOnClickListener(new CloseListener(this));

    	boolean loadPrimaryAd = false;
    	// AdManager.init runs before any of the AdManager count checks, the same order invention uses.
    	AdManager.init(this);
    	periodical thisPeriodical;
    	// periodical receives an empty string rather than null when the configuration lacks
    	// poole31.
    	if (config.poole31 == null){
    		config.poole31 = "";
    	}
    	thisPeriodical = new periodical(config.poole31);
    	// loadPrimaryAd becomes true only if all five checks pass, including "roundtable" still being
    	// zero and "viewing" being set; the calls it enables are deferred until the texts below
    	// are filled.
    	if (
    			AdManager.getImpressions(this, primaryAdKey) < thisPeriodical.firstNumber && 
    			AdManager.getClicks(this, primaryAdKey) < thisPeriodical.secondNumber && 
    			prefs.getLong("roundtable", 0) < 1 && 
    			prefs.getBoolean("viewing", false) && 
    			AdManager.shouldShowAd(this, primaryAdKey, thisPeriodical.fourthNumber, thisPeriodical.fifthNumber, thisPeriodical.sixthNumber)
    	){
    		loadPrimaryAd = true;
    	}
        
        // The rating branch needs a zero AdManager.getImpressions count for tertiaryAdKey, no pending
        // loadPrimaryAd calls, no earlier "roundtable" visit and fewer than five hidden-back
        // displays; otherwise the "heap" text replaces "hampshire".
        if (
        		AdManager.getImpressions(this, tertiaryAdKey) == 0 && !loadPrimaryAd &&
                roundtableCount < 1 &&
                snehanshnCount < 5
        )
        {
            ((TextView) findViewById(R.id.jnanaprakash)).setText(prefs.getString("hampshire", ""));
            
            bar.setVisibility(View.VISIBLE);
		    gson = new Gson();
	    	config = gson.fromJson(prefs.getString("braces", ""), arcade.class);
	    	if (config.poole32 == null){
	    		config.poole32 = "";
	    	}
            
            // && binds tighter than ||, so this reads as (first three checks) or (page checks).
            // Example: pagina 10 + certainly 6 = 16 > 15 and camino 1 + terri 1 = 2 > 1 make it
            // true whatever unlock or legacy hold.
            if (
            		(
            			!prefs.getBoolean("viewing", false) || 
        				AdManager.getImpressions(this, tertiaryAdKey) == 0
            		) &&
                    (setCount + saveCount) > config.legacy &&
                    config.unlock.equals(unlockState)
                ||
            		(totalSetCount + totalSaveCount) > 15 &&
                	(setCount + saveCount) > 1 
            )
            {
                // Hide the back button and centre the remaining one.
                secondaryButton.setVisibility(View.GONE);
                // Passing 0 as the anchor removes the ALIGN_PARENT_RIGHT rule, leaving the
                // centring rule to place the button on its own.
                RelativeLayout.LayoutParams oldRelativeParams =
                        (RelativeLayout.LayoutParams)primaryButton.getLayoutParams();
                oldRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                oldRelativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                primaryButton.setLayoutParams(oldRelativeParams);
                editor = prefs.edit();
                // Each time the back button is hidden the stored count grows by one; once it
                // reaches 5 the rating branch above is skipped on later launches.
                editor.putLong("snehanshn", 
                		prefs.getLong("snehanshn", 0) + 1
                	);
                editor.apply();
                prefs = getSharedPreferences("creole", MODE_PRIVATE);
                snehanshnCount = snehanshnCount + 1;
            }
        }
        else{

        	((TextView) findViewById(R.id.jnanaprakash)).setText(prefs.getString("heap", ""));
	    	
        }
        
        ((TextView) findViewById(R.id.portfolios)).setText(prefs.getString("deficit", ""));
        ((TextView) findViewById(R.id.thevan)).setText(prefs.getString("ekapad", ""));
        // Runs after the texts are set and uses the periodical built from poole31, before
        // thisPeriodical is reassigned below.
        if (loadPrimaryAd) {
        	AdManager.setAdType(thisPeriodical.seventhText);
    		AdManager.loadInterstitial(thisPeriodical.eighthText, this, thisPeriodical.thirdNumber, primaryAdKey);
        }

    	if (config.poole32 == null){
    		config.poole32 = "";
    	}
    	// The second set of calls uses poole32 and secondaryAdKey and, unlike the first, has no
    	// AdManager.shouldShowAd check.
    	thisPeriodical = new periodical(config.poole32);
    	if (
    			AdManager.getImpressions(this, secondaryAdKey) < thisPeriodical.firstNumber && 
    			AdManager.getClicks(this, secondaryAdKey) < thisPeriodical.secondNumber && 
    			prefs.getLong("roundtable", 0) < 1 && 
    			prefs.getBoolean("viewing", false)
    	){
    		AdManager.setAdType(thisPeriodical.seventhText);
            AdManager.preloadInterstitial(thisPeriodical.eighthText, this, secondaryAdKey);
    	}
        
    }

    
    @Override
	protected void onDestroy() {
    	// Resets the marker so a later instance does not see this screen's outgoing state.
    	getSharedPreferences("creole", MODE_PRIVATE).edit().putString("snowboard",homeState).apply();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The first resume comes right after onCreate; only from the second one on is the marker
        // checked.
        resumeCount = resumeCount + 1;
        if (resumeCount > 1){
            // Stay only when returning from one of the known screens; otherwise close.
            boolean stay = false;
            if (resumeCount > 1){
	        	
                // The chain tests resumeStateA, then resumeStateB, then homeState, so the first
                // equal value wins; if all of them and the marker are empty, resumeStateA matches
                // and the screen stays. cost writes the "filesize" value, so returning from it
                // keeps this screen open, while the "quarterly" and "govt" values match only if
                // they equal one of these.
                if(getSharedPreferences("creole", MODE_PRIVATE).getString("snowboard","").equals(
                		resumeStateA
                	)){
            		stay = true;
                }
                else
                if(getSharedPreferences("creole", MODE_PRIVATE).getString("snowboard","").equals(
                		resumeStateB
                	)){
                    // Returning with the resumeStateB marker keeps the screen only when
                    // AdManager.currentAdKey equals primaryAdKey.
                    if (
                    		AdManager.currentAdKey.equals(
                    			primaryAdKey
                        	)){
                        stay = true;
                    }
                	
                	
                }
                else
                if(getSharedPreferences("creole", MODE_PRIVATE).getString("snowboard","").equals(
                		homeState
                	))
                {
                    stay = true;
                }
            }
            // When the screen stays, the secondary checks are evaluated again
            // from a fresh parse of "braces".
            if (
            		stay
            	)
            	{
            	Gson gson = new Gson();
            	arcade config = gson.fromJson(prefs.getString("braces", ""), arcade.class);

            	if (config.poole32 == null){
            		config.poole32 = "";
            	}
            	periodical thisPeriodical = new periodical(config.poole32);
            	if (
            			AdManager.getImpressions(this, secondaryAdKey) < thisPeriodical.firstNumber && 
            			AdManager.getClicks(this, secondaryAdKey) < thisPeriodical.secondNumber && 
            			prefs.getLong("roundtable", 0) < 1 && 
            			prefs.getBoolean("viewing", false)
            	){
            		// When AdManager.isAdReady is true the calls are skipped if AdManager.adPlacementTarget already
            		// equals secondaryAdKey, and AdManager.destroyAd runs before them otherwise.
            		if (AdManager.isAdReady(this)){
                		if (!AdManager.adPlacementTarget.equals(secondaryAdKey)){
                    		AdManager.destroyAd(this);
                    		AdManager.setAdType(thisPeriodical.seventhText);
                    		AdManager.preloadInterstitial(thisPeriodical.eighthText, this, secondaryAdKey);
                		}
            		}
            		else {
                		AdManager.setAdType(thisPeriodical.seventhText);
                		AdManager.preloadInterstitial(thisPeriodical.eighthText, this, secondaryAdKey);
            			
            		}
            	}
            }
        	// Both outcomes reset the marker to homeState, so every later resume needs some screen
        	// to write its marker again; an unrecognised marker closes this screen.
        	if (!stay) {
        		getSharedPreferences("creole", MODE_PRIVATE).edit().putString("snowboard",homeState).apply();
                finish();
        	}
        	else{
        		getSharedPreferences("creole", MODE_PRIVATE).edit().putString("snowboard",homeState).apply();
        	}
           
        }
    }

    class CloseListener implements View.OnClickListener{
    	final datta activity;
    	CloseListener(datta activity){
    		this.activity = activity;
    	}
        public void onClick(View arg0) {
            activity.finish();
        }
    }

    /**
     * The back button repeats onCreate's secondary checks plus AdManager.shouldShowAd; when they fail, or
     * AdManager.isAdReady is false, the screen simply closes.
     */
    class BackListener implements View.OnClickListener {        
    	final datta activity;
    	BackListener(datta activity){
    		this.activity = activity;    		
    	}    	
		public void onClick(View arg0) {
	    	Gson gson = new Gson();
	    	arcade config = gson.fromJson(prefs.getString("braces", ""), arcade.class);

	    	if (config.poole32 == null){
	    		config.poole32 = "";
	    	}
	    	periodical thisPeriodical = new periodical(config.poole32);
	    	if (
	    			AdManager.getImpressions(activity, secondaryAdKey) < thisPeriodical.firstNumber && 
	    			AdManager.getClicks(activity, secondaryAdKey) < thisPeriodical.secondNumber && 
	    			prefs.getLong("roundtable", 0) < 1 && 
	    			prefs.getBoolean("viewing", false) && 
	    			AdManager.shouldShowAd(activity, secondaryAdKey, thisPeriodical.fourthNumber, thisPeriodical.fifthNumber, thisPeriodical.sixthNumber))
	    		{
	    			if (AdManager.isAdReady(activity)) {
	    				// The screen is not finished on this path; AdManager.showAd receives the
	    				// activity instead.
	    				AdManager.showAd(activity, thisPeriodical.thirdNumber, secondaryAdKey);
	    			}
	    			else{
	    					activity.finish();
	    			}
	    		}
	    		else{
					activity.finish();
	    		}
        }
    }
    
    /**
     * The primary button opens this app's own link, an external web page, or the invention screen,
     * tried in that order.
     */
    class PrimaryListener implements View.OnClickListener {        
	    final datta activity;
    	PrimaryListener(datta activity){
    		this.activity = activity;
    	}  
		/**
		 * These initialisers run when the listener is constructed in onCreate, so prefs must
		 * already be assigned, and they see "braces" as it was at that moment.
		 */
		Gson gson = new Gson();
		arcade config = gson.fromJson(prefs.getString("braces", ""), arcade.class);
		public void onClick(View arg0) {
	    	if (
	    			AdManager.getImpressions(activity, tertiaryAdKey) == 0 &&
	                activity.roundtableCount < 1 && 
	                activity.snehanshnCount < 5
	        )
	        {
	            try {
	            // On success "roundtable" becomes at least 1, which turns off this branch and
	            // every condition requiring "roundtable" < 1; if no activity handles either link
	            // the screen closes and the count stays unchanged.
	            openStorePage(
	            		activity,
	                    activity.getPackageName()
	            	);
					editor = activity.prefs.edit();
            		editor.putLong("roundtable", 
            				1 + activity.prefs.getLong("roundtable", 0));
            		editor.apply();

					 prefs = getSharedPreferences("creole", MODE_PRIVATE);
            		activity.roundtableCount = activity.roundtableCount + 1;
				} catch (ActivityNotFoundException e) {
		            activity.finish();
				}
	        }
	        else
            if (
	                (activity.setCount + activity.saveCount) % 2 == 0 &&
	                config.otter.toLowerCase().equals(
	                allowedCountryA)
			||
	            config.otter.toLowerCase().equals(
	            allowedCountryB)
            	){
            			
                Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(webUriPrefix + activity.prefs.getString("hyatt", "")));
                intent.addFlags(intentFlags);
                try{
                	// The marker is written before startActivity so onResume sees nextState on
                	// return.
                	getSharedPreferences("creole", MODE_PRIVATE).edit().putString("snowboard",nextState).apply();
                    activity.startActivity(intent);
                }
	            catch (ActivityNotFoundException e) {
			            activity.finish();
				}
            }
            else {
                // Every other case opens the invention screen, which writes its own marker.
                activity.startActivity(
                    new Intent(
                    	activity,
                        invention.class
                    ));
            }
        }
    }


	// Opens the link in the target package if it can handle it, otherwise uses the fallback address.
	public void openStorePage(Context context, String packageName) {
		// Activities are queried for the viewUriPrefix + packageName link, and the first one
		// belonging to targetPackage is started with an explicit component and new-task flags.
		// With no match or an empty list the storeUriPrefix link is started instead; an
		// ActivityNotFoundException from either start reaches the caller, and PrimaryListener
		// catches it.
		Intent intent = new Intent(Intent.ACTION_VIEW, 
			Uri.parse(viewUriPrefix + packageName));
		PackageManager pm = context.getPackageManager();
	    List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
	    boolean launched = false;
	    for (ResolveInfo resInfo : resInfos) {
	    	if (resInfo.activityInfo.applicationInfo.packageName.equals(
	    			targetPackage)){
	    		ActivityInfo activity = resInfo.activityInfo;
	    		ComponentName name = new ComponentName(
	    				activity.applicationInfo.packageName, activity.name);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	    		intent.setComponent(name);
	        	context.startActivity(intent);
	        	launched = true;
	        	break;
	    	}
    	   
	    }
	    if (!launched){
	    	context.startActivity(
	    			new Intent(Intent.ACTION_VIEW, 
	    				Uri.parse(storeUriPrefix + packageName))
	    			);
	    }
	}

    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results go straight to AdManager.onActivityResult without calling super.
		AdManager.onActivityResult(requestCode, resultCode, intent);
	}
	
}
