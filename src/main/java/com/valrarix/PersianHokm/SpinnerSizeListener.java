/*
 * On each selection, restyles the selected-item view of playerColorSpinner as black text of 35 *
 * GameActivity.scaleY pixels.
 */
package com.valrarix.PersianHokm;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SpinnerSizeListener implements AdapterView.OnItemSelectedListener {
	
   final /* synthetic */ SettingsActivity activity;
   
   SpinnerSizeListener(final SettingsActivity activity) {
      this.activity = activity;
   }
   
   /**
    * This always styles child 0 of playerColorSpinner, not the view argument, whatever spinner
    * reports the selection.
    */
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      ((TextView) activity.playerColorSpinner.getChildAt(0)).setTextColor(Color.BLACK);
		      
      ((TextView) activity.playerColorSpinner.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX,
		              35 * GameActivity.scaleY);
			
	}

	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
