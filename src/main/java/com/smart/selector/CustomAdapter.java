/*
 * Renders each array string as a list row and highlights the row chosen by setSelectedItem by
 * swapping two background colours, with the risk flag deciding which colour marks it. A new
 * selection shows only after notifyDataSetChanged, which CircleView calls after each rotation.
 */
package com.smart.selector;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomAdapter extends ArrayAdapter<String> {

	private Activity activity;
	private String[] list;
	boolean isRisk=false;
	
	/*index of the list item to be highlighted */
	private int selectedItem=0;
	
	// Constructor
	public CustomAdapter(Activity currentActivity, int resourceId,
			   String[] itemsArray, boolean risk) {
	 
		super(currentActivity, resourceId, itemsArray);
	 
		list = itemsArray;
		activity = currentActivity;
		isRisk=risk;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			
		// Reuses a recycled row when given; inflating with a null parent drops the parent's layout
		// params.
		View itemView = convertView;
	 
		// Ensure a view exists
		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			itemView = inflater.inflate(R.layout.item_list_item, null); 
		}
	 
		// Find the text view
		TextView text = (TextView) itemView.findViewById(R.id.text1);
		text.setText(list[position]);
		
				
		// Both branches set a background, so a recycled row never keeps a stale highlight.
		if (position == selectedItem) {
			if(isRisk)
				itemView.setBackgroundResource(R.color.nevie_blue);
			else
				itemView.setBackgroundResource(R.color.orange);

		}
		else {
			if(isRisk)
				itemView.setBackgroundResource(R.color.orange);
			else
				itemView.setBackgroundResource(R.color.nevie_blue);
		}
	 
		return itemView;
	 
	}
	/**
	 * Stores the index only, with no redraw until the data-change notification.
	 */
	public void setSelectedItem(int itemPosition) {
		selectedItem=itemPosition;
	}
	
	   
}
