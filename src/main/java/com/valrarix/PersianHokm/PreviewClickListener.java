package com.valrarix.PersianHokm;

/**
 * Asks for an image for the card back.
 */
class PreviewClickListener
  extends CardImageClickListener
{
  PreviewClickListener(CardThemeActivity activity)
  {
    super(activity, 10);
  }
}
