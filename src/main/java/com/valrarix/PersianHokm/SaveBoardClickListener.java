/*
 * Commits the card theme screen's choices. It settles the image slots "10", "11" and "12" in the
 * external ph folder, then copies the preview images into GameActivity's shared views and closes
 * the screen.
 */
package com.valrarix.PersianHokm;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;

import java.io.File;

class SaveBoardClickListener
  implements View.OnClickListener
{
  final CardThemeActivity activity;

  SaveBoardClickListener(CardThemeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  @TargetApi(16)
  public void onClick(View view)
  {
    // Sound muting is restored from the value the theme screen kept in savedSoundMuted.
    GameActivity.soundMuted = this.activity.savedSoundMuted;
    // a reset choice deletes the saved file, otherwise a pending "t" file replaces it
    this.activity.tempFile = new File(Environment.getExternalStorageDirectory() + "/ph/", "10t");
    // cardBackReset is set by CardBackClickListener; saving then removes both files so the default
    // is used.
    if (this.activity.cardBackReset)
    {
      this.activity.tempFile.delete();
      new File(Environment.getExternalStorageDirectory() + "/ph/", "10").delete();
    }
    else if (this.activity.tempFile.exists())
    {
      File file = new File(Environment.getExternalStorageDirectory() + "/ph/", "10");
      file.delete();
      // The saved file is deleted first so the rename target is free. On the next save, a slot
      // with no "t" file is left as it is.
      this.activity.tempFile.renameTo(file);
    }
    this.activity.tempFile = new File(Environment.getExternalStorageDirectory() + "/ph/", "11t");
    // labelReset comes from LabelClickListener.
    if (this.activity.labelReset)
    {
      this.activity.tempFile.delete();
      new File(Environment.getExternalStorageDirectory() + "/ph/", "11").delete();
    }
    else if (this.activity.tempFile.exists())
    {
      // For example, with labelReset false and only "11t" present, "11" is deleted and "11t"
      // becomes "11".
      File file = new File(Environment.getExternalStorageDirectory() + "/ph/", "11");
      file.delete();
      this.activity.tempFile.renameTo(file);
    }
    this.activity.tempFile = new File(Environment.getExternalStorageDirectory() + "/ph/", "12t");
    // backgroundReset comes from BackgroundClickListener.
    if (this.activity.backgroundReset)
    {
      this.activity.tempFile.delete();
      new File(Environment.getExternalStorageDirectory() + "/ph/", "12").delete();
    }
    else if (this.activity.tempFile.exists())
    {
      File file = new File(Environment.getExternalStorageDirectory() + "/ph/", "12");
      file.delete();
      this.activity.tempFile.renameTo(file);
    }
    // The preview becomes the shared card back bitmap. Of the 52 card views, only those still in
    // CardZone.other are repainted, so cards in other zones keep their images.
    GameActivity.cardBackBitmap = ((BitmapDrawable)this.activity.previewImage.getDrawable()).getBitmap();
    for (int i = 0; i < 52; i++)
    {
      if (GameActivity.cardViews[i].type == CardZone.other)
        GameActivity.cardViews[i].setImageBitmap(GameActivity.cardBackBitmap);
    }
    // Each target view gets its own new BitmapDrawable around the same bitmap, taken from this
    // screen's root background and from the first label preview. The casts need both to be
    // BitmapDrawable, or a ClassCastException is thrown.
    if (this.activity.sdkVersion < 16)
    {
      GameActivity.rootLayout.setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.rootLayout.getBackground()).getBitmap()));
      // All four label views get the bitmap of labelImages[0].
      GameActivity.labelViews[0].setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap()));
      GameActivity.labelViews[1].setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap()));
      GameActivity.labelViews[2].setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap()));
      GameActivity.labelViews[3].setBackgroundDrawable(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap()));
    }
    else
    {
      GameActivity.rootLayout.setBackground(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.rootLayout.getBackground()).getBitmap()));
      GameActivity.labelViews[0].setBackground(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap()));
      GameActivity.labelViews[1].setBackground(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap()));
      GameActivity.labelViews[2].setBackground(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap()));
      GameActivity.labelViews[3].setBackground(new BitmapDrawable(this.activity.getResources(), ((BitmapDrawable)this.activity.labelImages[0].getDrawable()).getBitmap()));
    }
    // skipPause is set true before finish, as OpenGameClickListener also does before it switches
    // screens.
    GameActivity.skipPause = true;
    // System.gc only asks the VM to collect, for example the bitmaps that were just replaced.
    System.gc();
    this.activity.finish();
  }
}
