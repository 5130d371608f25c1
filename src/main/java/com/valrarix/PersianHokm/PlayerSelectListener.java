/*
 * Reacts to the player spinner on the settings screen. It restyles the item shown and switches
 * between two layouts: item id 1 shows and enables the three player inputs and their labels, and
 * any other id hides and disables them. Heights and Y positions scale from a design height of 640,
 * and the upgrade text is moved to the theme button's new Y.
 */
package com.valrarix.PersianHokm;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class PlayerSelectListener implements AdapterView.OnItemSelectedListener
{
  final SettingsActivity activity;

  PlayerSelectListener(SettingsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    ((TextView)this.activity.playerSpinner.getChildAt(0)).setTextColor(Color.BLACK);
    ((TextView)this.activity.playerSpinner.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, 35.0F * GameActivity.scaleY);
    // Example with screenHeight 1280: id 1 gives a height of 1280 - 30*1280/640 = 1220 and a
    // button Y of 500*1280/640 = 1000. Any other id gives 1280 - 200 = 1080 and a Y of 810.
    if (this.activity.playerSpinner.getSelectedItemId() == 1L)
    {
      this.activity.contentLayout.getLayoutParams().height = (GameActivity.screenHeight - 30 * GameActivity.screenHeight / 640);
      this.activity.yarLabel.setVisibility(View.VISIBLE);
      this.activity.raghib1Label.setVisibility(View.VISIBLE);
      this.activity.raghib2Label.setVisibility(View.VISIBLE);
      this.activity.playerInput1.setVisibility(View.VISIBLE);
      this.activity.playerInput2.setVisibility(View.VISIBLE);
      this.activity.playerInput3.setVisibility(View.VISIBLE);
      this.activity.playerInput1.setEnabled(true);
      this.activity.playerInput2.setEnabled(true);
      this.activity.playerInput3.setEnabled(true);
      this.activity.themeButton.setY(500 * GameActivity.screenHeight / 640);
    }
    else
    {
      this.activity.contentLayout.getLayoutParams().height = (GameActivity.screenHeight - 100 * GameActivity.screenHeight / 640);
      this.activity.themeButton.setY(405 * GameActivity.screenHeight / 640);
      this.activity.yarLabel.setVisibility(View.GONE);
      this.activity.raghib1Label.setVisibility(View.GONE);
      this.activity.raghib2Label.setVisibility(View.GONE);
      this.activity.playerInput1.setVisibility(View.GONE);
      this.activity.playerInput2.setVisibility(View.GONE);
      this.activity.playerInput3.setVisibility(View.GONE);
      this.activity.playerInput1.setEnabled(false);
      this.activity.playerInput2.setEnabled(false);
      this.activity.playerInput3.setEnabled(false);
    }
    // Read after both branches, so it picks up whichever Y was just set.
    this.activity.upgradeTextView.setY(this.activity.themeButton.getY());
  }

  @Override
  public void onNothingSelected(AdapterView parent)
  {
  }
}
