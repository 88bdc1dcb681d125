package com.belvinia.dogeminer.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A TextView in the game's comicbd.ttf font, used for the floating texts.
 */
public class ComicText extends TextView {

    public ComicText(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "comicbd.ttf"));
    }
}
