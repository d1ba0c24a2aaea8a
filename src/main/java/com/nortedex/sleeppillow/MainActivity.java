/*
 * Sets up the launcher screen: the layout is inflated, its banner view goes to a BannerHandler,
 * and MyInterstitialAd.getInstance is called with this activity. onDestroy calls the handler's
 * onDestroy before the superclass's.
 */
package com.nortedex.sleeppillow;

import android.app.Activity;
import android.os.Bundle;

import com.nortedex.sleeppillow.ads.BannerHandler;
import com.nortedex.sleeppillow.ads.MyInterstitialAd;

/**
 * The launcher screen: its banner is driven by a BannerHandler, and the interstitial preloads.
 */
public class MainActivity extends Activity {

    private final BannerHandler bannerHandler = new BannerHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must follow setContentView, or findViewById finds no ad_view.
        bannerHandler.onCreate(findViewById(R.id.ad_view));
        MyInterstitialAd.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        bannerHandler.onDestroy();
        super.onDestroy();
    }
}
