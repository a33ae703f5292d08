package com.smart.selector;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does, under Robolectric, and prints what the screen shows. Run with
 * mvn test -Dtest=StartApp (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Host.launch(MainActivity.class).get();
		System.out.println("Title: " + activity.getActionBar().getTitle());
		for (int id : new int[] { R.id.text_name, R.id.textViewSet1, R.id.textViewSet2 }) {
			TextView text = activity.findViewById(id);
			System.out.println(activity.getResources().getResourceEntryName(id) + ": " + text.getText());
		}
		ListView list = activity.findViewById(R.id.listview);
		for (int row = 0; row < list.getCount(); row++) {
			System.out.println("List row " + row + ": " + list.getItemAtPosition(row));
		}
	}
}
