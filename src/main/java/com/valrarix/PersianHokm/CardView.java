/*
 * Image view for one card, holding its rank, its suit and a zone; saving a theme repaints only
 * cards whose zone is other.
 */
package com.valrarix.PersianHokm;

import android.content.Context;
import android.widget.ImageView;

public class CardView extends ImageView {

    public CardView(Context context) {
        super(context);
    }

    public int rank;
    public int suit;
    public CardZone type = CardZone.other;

}
