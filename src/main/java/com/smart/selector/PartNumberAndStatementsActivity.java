/*
 * Sets up the action bar with an up arrow and hands the intent's address straight to the layout's
 * WebView. The activity keeps no state of its own.
 */
package com.smart.selector;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows the HTML page named by the "url" extra under the "title" extra.
 */
public class PartNumberAndStatementsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_number_and_statements);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setTitle(getIntent().getStringExtra("title"));

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Every item, home or not, is reported as handled, so no selection reaches the
		// superclass's handling.
		return true;
	}
}
