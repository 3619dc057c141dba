/*
 * Shows two flag buttons that start the rhyme lookup screen through implicit intents, one carrying
 * the English action string and one the Russian. MainActivity.onCreate reads that action to choose
 * the lookup language. AdService.start runs in onCreate and onResume, and AdService.stop runs in
 * onPause and onDestroy, so the calls follow the activity lifecycle.
 */
package com.vellanix;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

import torsania.alerts.TorsaniaAlerts;

import mobile.solareye.ad.AdService;

public class LangSelectActivity extends SettingsActivity {

	public static final String EMAIL = "contact@app.example";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_language);
		AdService.start(this, R.id.adView);
		
		ImageButton btn_eng = (ImageButton) findViewById(R.id.ibEnLang);
		ImageButton btn_rus = (ImageButton) findViewById(R.id.ibRuLang);
		btn_eng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// MainActivity.onCreate accepts only this action and the Russian one below and
				// throws for any other, so the strings must match there exactly.
				Intent intent = new Intent("com.slobodastudio.ACTION_EN");
				startActivity(intent);
				
			}
		});
		
		btn_rus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("com.slobodastudio.ACTION_RU");
				startActivity(intent);				
			}
		});
		//Init Torsania Alerts
		  TorsaniaAlerts.init(this, this.getSupportFragmentManager(),
		    Color.WHITE);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The base class builds the menu, and returning true keeps it shown.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Selection handling is left to the base class; returning true marks every item as
		// consumed here, whatever the base returned.
		super.onOptionsItemSelected(item);
		return true;
	}

	/*
	 * Checks whether a speech recognition activity is installed
	 */
	private boolean isVoiceRecognitionExist() {
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			return false;
		} else {
			return true;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		AdService.stop();
	}
	@Override
	protected void onResume() {
		super.onResume();
		AdService.start(this, R.id.adView);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdService.stop();
	}

	
}
