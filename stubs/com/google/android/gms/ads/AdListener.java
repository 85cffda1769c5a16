/*
 * Stand-in for the ads library (play-services-ads), which no registry serves; ad services are not
 * rebuilt. It serves no ad: a load answers "no fill" where a listener is set.
 */
package com.google.android.gms.ads;

/**
 * Lacks onAdLoaded and the other callbacks of the ads library's AdListener.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
