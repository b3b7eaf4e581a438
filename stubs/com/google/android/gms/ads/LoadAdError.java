package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' LoadAdError (see MobileAds): why an ad request failed.
 */
public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
