/*
 * Shows either the partner layout or the legend key layout. Tablets are locked to landscape and
 * always hide the key. Phones are locked to portrait: a true "action" extra shows the key under
 * the legend title, no "action" extra shows the partner layout, and a present but false extra
 * leaves the layout's own visibility. A "title" extra, applied last, overrides any title set
 * before it.
 */
package com.smart.selector;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

public class PartnerActivity extends Activity {

	private boolean tabletSize;
	private LinearLayout llPartner,llKey;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partner);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		
		llPartner = (LinearLayout)findViewById(R.id.llPartner);
		llKey = (LinearLayout) findViewById(R.id.llKey);
		try {
			tabletSize = getResources().getBoolean(R.bool.isTablet);
		} catch (Exception e) {
			tabletSize = false;
		}
		if (tabletSize) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			llKey.setVisibility(View.GONE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			
			if (getIntent().hasExtra("action")) {
				if (getIntent().getBooleanExtra("action", false)) {
					actionBar.setTitle(getString(R.string.title_activity_legende_key));
					llPartner.setVisibility(View.GONE);
					llKey.setVisibility(View.VISIBLE);				
				}
			}else{
				actionBar.setTitle(getString(R.string.title_activity_partner));
				llPartner.setVisibility(View.VISIBLE);
				llKey.setVisibility(View.GONE);	
			}			
		}
		if (getIntent().hasExtra("title")) {
			String title = getIntent().getStringExtra("title");
			actionBar.setTitle(title);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;

		default:
			break;
		}
		return true;
	}
	
	
}
