/*
 * Full-screen activity that shows a centred white text taken from the "locator" extra and, when
 * the "ish" extra is positive, closes itself after that many milliseconds and returns RESULT_OK to
 * its caller. Before drawing anything it copies the stored "filesize" value into "snowboard" in
 * the "creole" preferences, and datta.onResume compares that marker with its own states to decide
 * whether to stay open.
 */
package com.Pridanor.wallpaper.sparklyimage.background.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class cost extends Activity {

    long timeoutMillis;
    String message;
    SharedPreferences prefs;
    Bundle extras;
    String resultKey;
    CountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
		if (extras == null) {
			// Without extras the timeout is zero, so no timer starts and the screen stays until
			// the user leaves it.
			timeoutMillis = 0;
			message = "";
		} else {
			timeoutMillis = extras.getLong("ish");
			message = extras.getString("locator");
		}
        
                    
		
        prefs = getSharedPreferences("creole", MODE_PRIVATE);
        // Key under which the empty result extra is returned; it is the empty string when
        // "initialize" is unset.
        resultKey = prefs.getString("initialize", "");
        prefs.edit().putString("snowboard",prefs.getString("filesize", "")).apply();
        
        // Both window calls come before setContentView, because requestWindowFeature throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);


        RelativeLayout layout = new RelativeLayout(this);
        TextView view = new TextView(this);


        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        view.setText(message);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        view.setTextColor(Color.WHITE);

        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        view.setLayoutParams(rp);
        layout.addView(view);
        setContentView(layout);



        // Close automatically after the given time and report back to the caller.
        if (timeoutMillis > 0){
            // The interval equals the duration, so onTick has nothing to do and onFinish fires
            // once; with ish = 3000 the screen closes about three seconds after it opens.
            timer = new CountDownTimer(timeoutMillis, timeoutMillis) {
                public void onTick(long millisUntilFinished) {

                }
                public void onFinish() {
                	
                	Intent returnIntent = new Intent();
                	returnIntent.putExtra(resultKey, "");
                    setResult(Activity.RESULT_OK,returnIntent);
                    finish();
                }
            }.start();
        }

    }
    @Override
	protected void onDestroy() {
        // A screen left before the timeout neither reports back nor finishes again.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
}
