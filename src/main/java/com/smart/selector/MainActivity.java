/*
 * Runs the main selector screen. It loads one of two raw plist resources (applications or risks)
 * into a list of dictionaries sorted by "Name". That same list goes to the circle view, with a
 * wheel drawable chosen by language, and its names go to a list adapter. A tap on a list row
 * rotates the wheel to that index, and the wheel's selection callback fills the text views and the
 * Config fields that the info dialog reads later. On phones the list sits in a drawer, while
 * tablets have no drawer and lose the key menu item, and the options menu opens the partner,
 * legend and language-specific HTML screens.
 */
package com.smart.selector;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {

	/**
	 * Compared with Locale.getDefault().getDisplayLanguage(), which names the language in the
	 * default locale's own language, so a German default locale yields "Deutsch".
	 */
	private static final String LANGUAGE_GERMAN = "Deutsch";
	private static final String LANGUAGE_DUTCH = "Nederlands";
	public static ListView listview;

	float dx = 0, dy = 0, x = 0, y = 0;

	public static CircleView myCircleView;
	ImageView imageView;

	ActionBar actionBar;
	float m_currentAngle = 0;
	float wheel_angle = 0;

	int current_item = 0;
	private ImageView ivInfo;
	Button btnApplication, btnRisks;
	String[] valuesRisks = new String[] {};
	String[] valuesApplications = new String[] {};
	/**
	 * Replaced on every list switch; the click and drawer listeners read this field when they run,
	 * so they always act on the current adapter.
	 */
	public static CustomAdapter adapter;

	// for detect tablet/phone
	public static boolean tabletSize = false;

	/**
	 * The drawer layout and its toggle are created only on phones and stay null on tablets, which
	 * is why each use checks !tabletSize first.
	 */
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private boolean isGerman = false;
	/**
	 * Set once in onCreate to the trimmed display language; it picks the wheel drawables and the
	 * HTML paths, and anything other than German or Dutch falls back to English.
	 */
	private String defaultLanguage = "";
	private ImageView img_arrow1, img_arrow2;
	
	private Dialog alertDialog;

	/**
	 * Switches to the risks data set. It marks the Risks button as selected, reloads and sorts
	 * statesrisks, rebuilds the adapter with flag true, resets the highlight to row 0 and restarts
	 * the wheel. It takes a View as click handlers do, but does not use it.
	 */
	public void list_risks(View v) {
		img_arrow1.setImageResource(R.drawable.ic_arrow);
		img_arrow2.setImageResource(R.drawable.ic_arrow);
		btnApplication.setTextColor(getResources().getColor(R.color.gray));
		btnApplication.setBackground(getResources().getDrawable(
				R.drawable.bg_rounded_unselected));
		btnRisks.setTextColor(getResources().getColor(android.R.color.white));
		btnRisks.setBackground(getResources().getDrawable(
				R.drawable.bg_rounded_selected));
		// Read plist data from raw resources
		data = readPlistData(R.raw.statesrisks);

		// Sort Data by Name
		Collections.sort(data, new Comparator<NSDictionary>() {
			@Override
			public int compare(NSDictionary p1, NSDictionary p2) {
				// Case-insensitive, so "alpha" sorts before "Beta". Sorting comes before the names
				// are copied and before the wheel starts, so list row i and wheel entry i refer to
				// the same dictionary.
				return p1.objectForKey("Name").toString()
						.compareToIgnoreCase(p2.objectForKey("Name").toString());
			}
		});
		// Set Data in ListView
		List<String> values = new ArrayList<String>();
		for (NSDictionary nsDictionary : data) {
			String name = nsDictionary.objectForKey("Name").toString();

			values.add(name);
		}
		valuesRisks = new String[values.size()];
		values.toArray(valuesRisks);
		adapter = new CustomAdapter(MainActivity.this, R.id.listview,
				valuesRisks, true);
		listview.setAdapter(adapter);
		listview.setBackgroundColor(Color.parseColor("#ffffff"));
		// Highlight and scroll both return to the first row, because the new data set may have a
		// different length and order.
		adapter.setSelectedItem(0);
		listview.smoothScrollToPosition(0);

		// The wheel drawable must match both the data set and the language; an unmatched language
		// uses the English image.
		if (defaultLanguage.equals(LANGUAGE_GERMAN)) {
			myCircleView.start(data, R.drawable.main_wheel_risks_german);
		} else if (defaultLanguage.equals(LANGUAGE_DUTCH)){
			myCircleView.start(data, R.drawable.main_wheel_risk_dutch);
		} else {
			myCircleView.start(data, R.drawable.main_wheel_risks_eng);
		}
	}

	/**
	 * Mirror of list_risks for the applications data. It uses black arrows, the Applications
	 * button as selected, adapter flag false and the application wheel drawables.
	 */
	public void list_applications(View v) {
		img_arrow1.setImageResource(R.drawable.ic_arrow_black);
		img_arrow2.setImageResource(R.drawable.ic_arrow_black);
		btnRisks.setTextColor(getResources().getColor(R.color.gray));
		btnRisks.setBackground(getResources().getDrawable(
				R.drawable.bg_rounded_unselected));
		btnApplication.setTextColor(getResources().getColor(
				android.R.color.white));
		btnApplication.setBackground(getResources().getDrawable(
				R.drawable.bg_rounded_selected));
		// Read plist data from raw resources
		data = readPlistData(R.raw.statesapplications);

		// Sort Data by Name
		Collections.sort(data, new Comparator<NSDictionary>() {
			@Override
			public int compare(NSDictionary p1, NSDictionary p2) {
				return p1.objectForKey("Name").toString()
						.compareToIgnoreCase(p2.objectForKey("Name").toString());
			}
		});
		// Set Data in ListView
		List<String> values = new ArrayList<String>();
		for (NSDictionary nsDictionary : data) {
			String name = nsDictionary.objectForKey("Name").toString();

			values.add(name);
		}
		valuesApplications = new String[values.size()];
		values.toArray(valuesApplications);

		adapter = new CustomAdapter(MainActivity.this, R.id.listview,
				valuesApplications, false);
		listview.setAdapter(adapter);
		listview.setBackgroundColor(Color.parseColor("#ffffff"));
		adapter.setSelectedItem(0);
		listview.smoothScrollToPosition(0);

		if (defaultLanguage.equals(LANGUAGE_GERMAN)) {
			myCircleView
					.start(data, R.drawable.main_wheel_application_german);
		} else if (defaultLanguage.equals(LANGUAGE_DUTCH)){
			myCircleView.start(data, R.drawable.main_wheel_application_dutch);
		} else{
			myCircleView.start(data, R.drawable.main_wheel_application_eng);
		}
	}

	private NSArray applicationsArray;
	private NSArray risksArray;

	/**
	 * The current data set, replaced by each load; the same list object is handed to the wheel and
	 * used to build the names.
	 */
	private List<NSDictionary> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The language is read first because every later drawable and URL choice depends on it.
		defaultLanguage = getLanguage();
		System.out.println("DEFAULT LANGUAGE:" + defaultLanguage);
		getLanguage();
		actionBar = getActionBar();
		try {
			// If the isTablet boolean resource cannot be read, the screen falls back to phone
			// behaviour.
			tabletSize = getResources().getBoolean(R.bool.isTablet);
		} catch (Exception e) {
			tabletSize = false;
		}

		btnApplication = (Button) findViewById(R.id.Button02);
		btnRisks = (Button) findViewById(R.id.Button03);
		ivInfo = (ImageView) findViewById(R.id.ivInfo);
		
		
		img_arrow1 = (ImageView) findViewById(R.id.img_arrow1);
		img_arrow2 =  (ImageView) findViewById(R.id.img_arrow2);
		
		img_arrow1.setImageResource(R.drawable.ic_arrow_black);
		img_arrow2.setImageResource(R.drawable.ic_arrow_black);

		btnApplication.setText(getString(R.string.application));
		btnRisks.setText(getString(R.string.risks));
		
		ivInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDetailDialog();
			}
		});

		// Tablets are locked to landscape with no home/up button; phones are locked to portrait,
		// and their home button opens the drawer through the toggle.
		if (tabletSize) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			actionBar.setHomeButtonEnabled(false);
			actionBar.setDisplayHomeAsUpEnabled(false);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		myCircleView = (CircleView) findViewById(R.id.myCircleView);

		// Read plist data from raw resources
		data = readPlistData(R.raw.statesapplications);

		// Sort Data by Name
		Collections.sort(data, new Comparator<NSDictionary>() {
			@Override
			public int compare(NSDictionary p1, NSDictionary p2) {
				return p1.objectForKey("Name").toString()
						.compareToIgnoreCase(p2.objectForKey("Name").toString());
			}
		});

		// Registered before start is called, so the callback is already in place if start reports
		// a selection.
		myCircleView
				.setOnSelectedItemChangedCallback(new OnSelectedItemChangedCallback() {
					@Override
					public void OnSelectedItemChanged(String name,
							String stateOne, String stateTwo,
							String stateThree, String stateFour,
							String prefer_class, String alternative_class) {
						TextView nameTextView = (TextView) findViewById(R.id.text_name);
						TextView stateOneTextView = (TextView) findViewById(R.id.textViewSet1);
						TextView stateTwoTextView = (TextView) findViewById(R.id.textViewSet2);
						nameTextView.setText(name);
						// Each line joins two state strings, so stateOne "A" and stateTwo "B" show
						// as "AB". The same joined values go into Config for showDetailDialog.
						stateOneTextView.setText(stateOne + stateTwo);
						stateTwoTextView.setText(stateThree + stateFour);
						
						Config.preferenceData = stateOne + stateTwo;
						Config.preferenceClass = prefer_class;
						Config.alternativeData = stateThree + stateFour;
						Config.alternativeClass = alternative_class;
					}
				});

		if (defaultLanguage.equals(LANGUAGE_GERMAN)) {
			myCircleView
					.start(data, R.drawable.main_wheel_application_german);
		} else if (defaultLanguage.equals(LANGUAGE_DUTCH)){
			myCircleView.start(data, R.drawable.main_wheel_application_dutch);
		} else{
			myCircleView.start(data, R.drawable.main_wheel_application_eng);
		}

		List<String> values = new ArrayList<String>();
		for (NSDictionary nsDictionary : data) {
			String name = nsDictionary.objectForKey("Name").toString();

			values.add(name);
		}
		valuesApplications = new String[values.size()];
		values.toArray(valuesApplications);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new CustomAdapter(MainActivity.this, R.id.listview,
				valuesApplications, false);

		listview.setAdapter(adapter);

		// This dark blue only holds until the first list switch; list_risks and list_applications
		// set the background to white.
		listview.setBackgroundColor(Color.parseColor("#002E59"));
		adapter.setSelectedItem(0);
		listview.smoothScrollToPosition(0);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Click on the ListView
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The row position works directly as the wheel index because both come from the
				// same sorted data list.
				adapter.setSelectedItem(position);
				myCircleView.rotateToIndex(position);
				adapter.notifyDataSetChanged();
				if (!tabletSize) {
					// Close Drawer Layout
					mDrawerLayout.closeDrawers();
				}
			}
		});

		if (!tabletSize) {
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			// On close and open the options menu is invalidated so that onPrepareOptionsMenu runs
			// again.
			mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
					R.drawable.ic_drawer_menu, R.string.drawer_open,
					R.string.drawer_close) {

				@Override
				public void onDrawerClosed(View view) {
					invalidateOptionsMenu();
				}

				@Override
				public void onDrawerOpened(View drawerView) {
					// Brings the list in line with CircleView.selectedPosition, so wheel turns
					// made while the drawer was closed show up as the highlighted row.
					adapter.setSelectedItem(CircleView.selectedPosition);
					adapter.notifyDataSetChanged();
					listview.smoothScrollToPosition(CircleView.selectedPosition);
					invalidateOptionsMenu();

				}
			};

			mDrawerLayout.setDrawerListener(mDrawerToggle);
		}
	}

	/**
	 * Sets isGerman from the untrimmed display name and returns the trimmed name; callers compare
	 * the result with the language constants.
	 */
	private String getLanguage() {
		String language = Locale.getDefault().getDisplayLanguage();
		if (language.equals(LANGUAGE_GERMAN))
			isGerman = true;
		else
			isGerman = false;

		return language.trim();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only refreshes isGerman; defaultLanguage keeps its onCreate value.
		getLanguage();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getLanguage();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (tabletSize) {
			menu.removeItem(R.id.actions_key);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Syncs the drawer indicator after state restore; skipped on tablets, where the toggle is
		// null.
		if (!tabletSize)
			mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (!tabletSize)
			mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		Intent intent = null;
		if (tabletSize) {

		} else {
			if (mDrawerToggle.onOptionsItemSelected(item)) {
				return true;
			}
		}
		switch (item.getItemId()) {
		case R.id.actions_key:
			intent = new Intent(MainActivity.this, PartnerActivity.class);
			intent.putExtra("action", true);
			startActivity(intent);
			break;

		case R.id.actions_partnumbers:
			intent = new Intent(MainActivity.this,
					PartNumberAndStatementsActivity.class);

			intent.putExtra("title", getString(R.string.title_activity_part_numbers));
			if(defaultLanguage.equals(LANGUAGE_GERMAN)){
				intent.putExtra("url", "file:///android_asset/htmldocuments/partnumber/german/partnumber.html");	
			}else if(defaultLanguage.equals(LANGUAGE_DUTCH)){
				intent.putExtra("url", "file:///android_asset/htmldocuments/partnumber/dutch/partnumber.html");
			}else{
				intent.putExtra("url", "file:///android_asset/htmldocuments/partnumber/english/partnumber.html");
			}
			startActivity(intent);
			break;
		case R.id.actions_statements:
			intent = new Intent(MainActivity.this,
					PartNumberAndStatementsActivity.class);
			intent.putExtra("title", getString(R.string.title_activity_legal_statement));
			if (defaultLanguage.equals(LANGUAGE_GERMAN)) {
				intent.putExtra("url", "file:///android_asset/htmldocuments/legalstatement/german/legalstatement.html");
			} else if (defaultLanguage.equals(LANGUAGE_DUTCH)) {
				intent.putExtra("url", "file:///android_asset/htmldocuments/legalstatement/dutch/legalstatement.html");
			} else {
				intent.putExtra("url", "file:///android_asset/htmldocuments/legalstatement/english/legalstatement.html");
			}
			startActivity(intent);
			break;
		case R.id.actions_partners:
			intent = new Intent(MainActivity.this, PartnerActivity.class);
			intent.putExtra("title", getString(R.string.title_activity_partner));
			startActivity(intent);
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * The try-with-resources block closes the stream. The plist root must be an array. Any parse
	 * or cast failure is printed and gives null instead of a list.
	 */
	private List<NSDictionary> readPlistData(int id) {
		try (InputStream inputstream = getResources().openRawResource(id)) {
			// Parse file (parses xml or binary file)
			NSArray ary = (NSArray) PropertyListParser.parse(inputstream);
			return convertNSArray(ary);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Each element is cast to NSDictionary; a non-dictionary element throws, and readPlistData
	 * catches that and returns null.
	 */
	private List<NSDictionary> convertNSArray(NSArray ary) {

		List<NSDictionary> array = new ArrayList<NSDictionary>();
		for (NSObject nsObject : ary.getArray()) {
			array.add((NSDictionary) nsObject);
		}

		return array;
	}
	
	/**
	 * Builds a new untitled dialog on every call and shows the Config values last written by the
	 * wheel callback. Its width is half the screen on tablets and the full width on phones, so a
	 * 1600 px display gives 800 px. Tapping outside cancels it and tvDone dismisses it.
	 */
	private void showDetailDialog() {
		TextView tvPreferData, tvPreferClass, tvAlternativeData, tvAlternativeClass;
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// show details
		alertDialog = new Dialog(this);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.dialog_show_details);
		if (tabletSize) {
			alertDialog.getWindow().setLayout(displaymetrics.widthPixels / 2,
					LayoutParams.WRAP_CONTENT);
		} else {
			alertDialog.getWindow().setLayout(displaymetrics.widthPixels,
					LayoutParams.WRAP_CONTENT);
		}
		alertDialog.setCanceledOnTouchOutside(true);

		alertDialog.findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});

		// load values in dialog
		tvPreferData = (TextView) alertDialog.findViewById(R.id.tvPreferData);
		tvPreferClass = (TextView) alertDialog.findViewById(R.id.tvPreferClass);
		tvAlternativeData = (TextView) alertDialog.findViewById(R.id.tvAlternativeData);
		tvAlternativeClass = (TextView) alertDialog.findViewById(R.id.tvAlternativeClass);
		
		tvPreferData.setText(Config.preferenceData);
		tvPreferClass.setText(Config.preferenceClass);
		tvAlternativeData.setText(Config.alternativeData);
		tvAlternativeClass.setText(Config.alternativeClass);

		alertDialog.show();
	}
}
