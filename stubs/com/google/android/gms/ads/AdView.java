/*
 * Stand-in for the ad banner view. Ads are a service that can't be had here: this is an empty
 * view that the layout can inflate and that loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the request; no ad is served here. */
    public void loadAd(AdRequest request) {
    }
}
