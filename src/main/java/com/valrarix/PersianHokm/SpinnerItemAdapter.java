/*
 * Array adapter for the settings spinners that styles each drop-down row as black text at 35 *
 * GameActivity.scaleY pixels.
 */
package com.valrarix.PersianHokm;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class SpinnerItemAdapter extends ArrayAdapter<String>{

	final /* synthetic */ SettingsActivity activity;
	
	SpinnerItemAdapter(SettingsActivity settingsActivity, Context applicationContext,
			int resource, String[] items) {
		
		super(applicationContext, resource, items);
		activity = settingsActivity;
	}

	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		
		// Handing super a new TextView instead of convertView makes ArrayAdapter put the item text
		// on this styled view. The previous view is not reused, and at scaleY 1.5 the size is 52.5
		// px.
		TextView view = new TextView(activity.getApplicationContext());
		
        view.setTextColor(Color.BLACK);
               
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * GameActivity.scaleY);
        
        return super.getDropDownView(position, view, parent);
        
    }
}
