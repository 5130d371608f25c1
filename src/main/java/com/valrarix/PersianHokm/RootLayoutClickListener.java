package com.valrarix.PersianHokm;

/**
 * Asks for an image for the background.
 */
class RootLayoutClickListener
  extends CardImageClickListener
{
  RootLayoutClickListener(CardThemeActivity activity)
  {
    super(activity, 12);
  }
}
