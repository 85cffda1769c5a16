/*
 * Stand-in for the ads library (play-services-ads), which no registry serves; ad services are not
 * rebuilt. It serves no ad: a load answers "no fill" where a listener is set.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code of a load that found no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
