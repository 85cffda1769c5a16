/*
 * Stand-in for the ads library (play-services-ads), which no registry serves; ad services are not
 * rebuilt. It serves no ad: a load answers "no fill" where a listener is set.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /** The adaptive banner size for a width in dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Sizeless; the ads library computes width and height.
        return new AdSize();
    }
}
