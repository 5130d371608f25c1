package com.valrarix.PersianHokm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import co.sss.PersianHokm.R;

class SfxToggleListener implements View.OnClickListener {
   final /* synthetic */ SettingsActivity activity;

   SfxToggleListener(final SettingsActivity activity) {
      this.activity = activity;
   }

	public void onClick(View v) {
		
		// Uses sfxMuted before the flip, so afterwards the seek bar is enabled exactly when sfxMuted
		// is false.
		activity.volumeSeekBar.setEnabled(activity.sfxMuted);
		activity.sfxMuted = !activity.sfxMuted;
        
        // Clears any rotation before the icon swap. sfxn is shown when sfxMuted is true, and the icon
        // side is 70 * scaleY px.
        activity.sfxButton.setRotation(0.0f);
        activity.sfxButton.setRotationX(0.0f);
        
        if(activity.sfxMuted) {       	
        	 
        	 activity.sfxButton.setImageBitmap( 
        			 Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.sfxn), 
        			 (int)(GameActivity.scaleY * 70), (int)(GameActivity.scaleY * 70), true));  
         }
         else activity.sfxButton.setImageBitmap( 
        			 Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.sfx), 
        			 (int)(GameActivity.scaleY * 70), (int)(GameActivity.scaleY * 70), true));
		
	}
	
	
}
