/*
 * Stand-in for the ads library (play-services-ads), which no registry serves; ad services are not
 * rebuilt. It serves no ad: a load answers "no fill" where a listener is set.
 */
package com.google.android.gms.ads;

/** Ad events: y() when an ad is closed, C(int) when a load fails. */
public abstract class AdListener {
    public void y() {
    }

    public void C(int errorCode) {
    }
}
