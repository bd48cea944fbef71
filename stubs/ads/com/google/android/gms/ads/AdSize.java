/*
 * Stand-in for Google Mobile Ads' banner size; see AdView beside it.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Carries no width or height, unlike the SDK's.
     */
    public static final AdSize BANNER = new AdSize();
}
