/*
 * Stand-in for the Facebook Audience Network SDK's banner view, which can't be had here: a plain,
 * empty view that loads nothing. It has only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    /**
     * Ignores placementId and adSize, unlike the SDK's banner.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Loads nothing: there is no ad service behind this stand-in. */
    public void loadAd() {
    }
}
