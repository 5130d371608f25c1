/*
 * Maps seek bar progress to GameActivity.musicVolume and applies it to both channels of the shared
 * music player.
 */
package com.valrarix.PersianHokm;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
   final /* synthetic */ SettingsActivity activity;

   VolumeSeekListener(final SettingsActivity activity) {
      this.activity = activity;
   }

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// The +1 keeps volume above zero: progress 0 gives volume 1 (gain 0.01), and progress 49
		// gives 50 (gain 0.5 per channel).
		GameActivity.musicVolume = progress + 1;

		GameActivity.music.setVolume(GameActivity.musicVolume / 100.0F, GameActivity.musicVolume / 100.0F);

	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
