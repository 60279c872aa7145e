/*
 * Screen of eight image tiles whose texts come from the "creole" preferences; tapping a tile's
 * image passes a stored package name to openStorePage, which opens it in targetPackage or falls back
 * to the store address. onCreate writes the "govt" value into "snowboard" so datta.onResume can
 * tell where the user returned from, then parses "braces" and, if the AdManager checks pass for the
 * "slips" key and poole41, calls AdManager.setAdType and AdManager.loadInterstitial. The options menu shares this app's
 * store address as text of the stored type.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class invention extends Activity {

	
    /**
     * Closes the screen; its public View parameter is the form a layout onClick handler needs.
     */
    public void exits(View v) {
		finish();
    }
    
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String empty;
    /**
     * Written to "snowboard" in onCreate; datta.onResume keeps datta open only if this value
     * equals one of its stored states.
     */
    String nextState;
    String adKey;
    String storeUriPrefix;
    String webUriPrefix;
    String trustValue;
    String targetPackage;
    String viewUriPrefix;
    /**
     * MIME type given to the share intent.
     */
    String shareType;
    String embracedValue;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whole);
        // The close view finishes the screen; its listener is set before the preference fields are
        // read, which does no harm because it uses none of them.
        findViewById(R.id.eastman).setOnClickListener(new View.OnClickListener() {        	
        	
			

			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
        
        prefs = getSharedPreferences("creole", MODE_PRIVATE);
        empty = "";
        nextState = prefs.getString("govt", empty);
        adKey = prefs.getString("slips", empty);
        
        viewUriPrefix = prefs.getString("verified", empty);
        storeUriPrefix = prefs.getString("bean", empty);
        webUriPrefix = prefs.getString("prachetas", empty);
        trustValue = prefs.getString("trust", empty);
        targetPackage = prefs.getString("tongue", empty);
        shareType = prefs.getString("curling", empty);
        embracedValue = prefs.getString("embraced", empty);
        
        // Written as soon as the screen opens, so the marker is in place even if the user leaves
        // at once.
        getSharedPreferences("creole", MODE_PRIVATE).edit().putString("snowboard",nextState).apply();
        ((TextView) findViewById(R.id.cologne)).setText(prefs.getString("plump", empty));        
        ((TextView) findViewById(R.id.silky)).setText(prefs.getString("limousines", empty));
        
        ImageView imgView = findViewById(R.id.cork); 
        TextView titleText = findViewById(R.id.tangible);
        titleText.setText(prefs.getString("warranty", empty));

        // Every tile repeats this pattern: a caption from its own key, the shared "warranty"
        // title, and an image whose click reads its package name from prefs at click time, so a
        // later change to that key is picked up.
        imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invention.this.openStorePage(
						invention.this, 
						prefs.getString("clad", empty)
					);	
			}
		});
        ((TextView) findViewById(R.id.between)).setText(prefs.getString("navin", empty));
        // imgView and titleText are reused for each tile; the previous tile's listener is already
        // attached, so reassigning them leaves it unaffected.
        imgView = findViewById(R.id.bono); 
        titleText = findViewById(R.id.luck);
        titleText.setText(prefs.getString("warranty", empty));
        

        imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invention.this.openStorePage(
						invention.this, 
						prefs.getString("artillery", empty)
					);	
			}
		});
        ((TextView) findViewById(R.id.amor)).setText(prefs.getString("levin", empty));
        imgView = findViewById(R.id.foreword); 
        titleText = findViewById(R.id.atari);
        titleText.setText(prefs.getString("warranty", empty));
        

        imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invention.this.openStorePage(
						invention.this, 
						prefs.getString("vedmohan", empty)
					);	
			}
		});
        ((TextView) findViewById(R.id.whatever)).setText(prefs.getString("http", empty));
        imgView = findViewById(R.id.exemplary); 
        titleText = findViewById(R.id.fragrance);
        titleText.setText(prefs.getString("warranty", empty));
        

        imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invention.this.openStorePage(
						invention.this, 
						prefs.getString("motive", empty)
					);	
			}
		});
        ((TextView) findViewById(R.id.combine)).setText(prefs.getString("filled", empty));
        imgView = findViewById(R.id.marvel); 
        titleText = findViewById(R.id.paired);
        titleText.setText(prefs.getString("warranty", empty));
        

        imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invention.this.openStorePage(
						invention.this, 
						prefs.getString("conserv", empty)
					);	
			}
		});
        ((TextView) findViewById(R.id.subramani)).setText(prefs.getString("whispered", empty));
        imgView = findViewById(R.id.likes); 
        titleText = findViewById(R.id.toulouse);
        titleText.setText(prefs.getString("warranty", empty));
        

        imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invention.this.openStorePage(
						invention.this, 
						prefs.getString("sleeves", empty)
					);	
			}
		});
        ((TextView) findViewById(R.id.shantipriya)).setText(prefs.getString("thangam", empty));
        imgView = findViewById(R.id.reprinted); 
        titleText = findViewById(R.id.conf);
        titleText.setText(prefs.getString("warranty", empty));
        

        imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invention.this.openStorePage(
						invention.this, 
						prefs.getString("raivath", empty)
					);	
			}
		});
        ((TextView) findViewById(R.id.abhilash)).setText(prefs.getString("shriram", empty));
        imgView = findViewById(R.id.quantum); 
        titleText = findViewById(R.id.responsive);
        titleText.setText(prefs.getString("warranty", empty));
        

        imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				invention.this.openStorePage(
						invention.this, 
						prefs.getString("finder", empty)
					);	
			}
		});
        
    	findViewById(R.id.mainLL).setBackgroundColor(Color.BLACK);
    	
    	Gson gson = new Gson();
    	// Needs "braces" to hold a JSON object; a missing poole41 becomes an empty string before
    	// periodical reads it.
    	arcade config = gson.fromJson(prefs.getString("braces", ""), arcade.class);

    	if (config.poole41 == null){
    		config.poole41 = "";
    	}
    	
    	// Called before the AdManager count checks, as in datta's onCreate.
    	AdManager.init(this);
    	
		periodical thisPeriodical = new periodical(config.poole41);
    	// Same five-part check as datta's primary condition, but with the "slips" key;
    	// "roundtable" must still be zero.
    	if (
    			AdManager.getImpressions(this, adKey) < thisPeriodical.firstNumber && 
    			AdManager.getClicks(this, adKey) < thisPeriodical.secondNumber && 
    			prefs.getLong("roundtable", 0) < 1 && 
    			prefs.getBoolean("viewing", false) && 
    			AdManager.shouldShowAd(this, adKey, thisPeriodical.fourthNumber, thisPeriodical.fifthNumber, thisPeriodical.sixthNumber)
    	){
    		AdManager.setAdType(thisPeriodical.seventhText);
    		AdManager.loadInterstitial(thisPeriodical.eighthText, this, thisPeriodical.thirdNumber, adKey);
    	}
    	
        
    }
    
       
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Adds the share item from the unwrap menu resource.
		getMenuInflater().inflate(R.menu.unwrap, menu);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){		
			case R.id.action_share:
	        	// The shared text is storeUriPrefix followed by this app's package name, with the
	        	// MIME type from "curling".
	        	Intent intent=new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT,
						storeUriPrefix + getPackageName());
				intent.setType(shareType);
				startActivity(intent);

				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

  
    @Override
	protected void onPause() {
    	
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }


	// Opens the link in the target package if it can handle it, otherwise uses the fallback address.
	public void openStorePage(Context context, String packageName) {
		// Same lookup as datta.openStorePage: an explicit launch inside targetPackage when it handles
		// the link, otherwise the storeUriPrefix address.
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
		// Forwarded to AdManager.onActivityResult without calling super, as in datta.
		AdManager.onActivityResult(requestCode, resultCode, intent);
	}
	
	
}
