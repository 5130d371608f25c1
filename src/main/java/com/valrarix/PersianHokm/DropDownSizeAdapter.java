/*
 * Array adapter for the settings screen whose drop-down rows show black text at 35 *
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

class DropDownSizeAdapter extends ArrayAdapter<String>{

   final /* synthetic */ SettingsActivity activity;

   DropDownSizeAdapter(final SettingsActivity activity, Context applicationContext,
			int resource, String[] items) {
		
		super(applicationContext, resource, items);
		this.activity = activity;
	}

	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		
		// A new TextView is passed as convertView on every call, so a recycled view is never
		// reused; ArrayAdapter then sets the item text on it. At scaleY 2 the text is 70 px.
		TextView view = new TextView(activity.getApplicationContext());
		
        view.setTextColor(Color.BLACK);
               
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * GameActivity.scaleY);
        
        return super.getDropDownView(position, view, parent);
        
    }
}
