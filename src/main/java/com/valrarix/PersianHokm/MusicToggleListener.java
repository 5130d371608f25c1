/*
 * Toggles the shared GameActivity.musicMuted flag from the settings screen and keeps the music
 * seek bar, the music button icon and playback of GameActivity.music in step with it.
 */
package com.valrarix.PersianHokm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import co.sss.PersianHokm.R;

class MusicToggleListener implements View.OnClickListener {
   final /* synthetic */ SettingsActivity activity;

   MusicToggleListener(final SettingsActivity activity) {
      this.activity = activity;
   }

	public void onClick(View v) {
		
		// Reads musicMuted before the flip, so afterwards the seek bar is enabled exactly when
		// musicMuted is false, the same state in which playback starts below.
		activity.musicVolumeSeekBar.setEnabled(GameActivity.musicMuted);
        GameActivity.musicMuted = !GameActivity.musicMuted;
        
        if(GameActivity.musicMuted) {
        	
       	 // The icon is musicn when muted and music otherwise, decoded and scaled to a square of 70
       	 // * scaleY px, for example 105 px at scaleY 1.5.
       	 activity.musicButton.setImageBitmap( 
       			 Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.musicn), 
       			 (int)(GameActivity.scaleY * 70), (int)(GameActivity.scaleY * 70), true));  
        }
        else activity.musicButton.setImageBitmap( 
           			 Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.music), 
           			 (int)(GameActivity.scaleY * 70), (int)(GameActivity.scaleY * 70), true));
        
        // Muting only pauses the shared player. Unmuting calls playMusic with the stored
        // musicVolume before start().
        if(GameActivity.musicMuted) {
		        GameActivity.music.pause();
        }
        else {
           activity.playMusic(GameActivity.musicVolume);   
        
           GameActivity.music.start();
        }
		
	}
	
	
}
