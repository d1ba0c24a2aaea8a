/*
 * Gives the banner and interstitial loaders a fresh ad request builder for each load.
 */
package com.nortedex.sleeppillow.ads;

import com.google.android.gms.ads.AdRequest;

class AdsUtils {

    static AdRequest.Builder getAdRequestBuilder(){

        return new AdRequest.Builder();

    }
}
