/*
 * Loads an AdMob banner into an AdView handed to onCreate, and hides it for premium users. A
 * failed load retries at once until ten in a row have failed. If the device is offline, the
 * handler registers the inherited network receiver so that loading resumes when connectivity
 * returns. A listener on the in-app manager destroys and hides the banner when an item is bought,
 * or when the manager reports premium on initialization. onDestroy removes that listener and the
 * receiver.
 */
package com.nortedex.sleeppillow.ads;

import android.content.Context;
import android.view.View;

import com.nortedex.inappslib.IAManager;
import com.nortedex.sleeppillow.helpers.SPUtils;
import com.google.android.gms.ads.AdView;

public class BannerHandler extends BaseAdClass {

    private AdView mAdView;
    private boolean bannerLoaded;
    private IAManager.IACallback iaCallback = new IAManager.IACallback(){

        @Override
        public void onPurchaseItem(String sku) {
            super.onPurchaseItem(sku);
            if(mAdView != null) {
                mAdView.destroy();
                mAdView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onInitialized(IAManager.IACallback cb) {
            super.onInitialized(cb);
            if(mAdView != null && IAManager.getInstance().isPremium()){
                mAdView.destroy();
                mAdView.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Counts consecutive load failures; a successful load resets it to 0, and once it reaches 10
     * no further load starts.
     */
    private int counter;

    public void onCreate(AdView ad){
        initializeAd(ad);
    }

    @Override
    public void onDestroy() {
        IAManager.getInstance().removeListener(iaCallback);
        unregisterNetworkReceiver();
    }

    @Override
    protected Context getContext() {
        return mAdView != null?mAdView.getContext():null;
    }

    @Override
    protected void onNetworkAvailable() {
        loadBanner();
    }

    public void show(){

        if(mAdView != null){
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){

        if(mAdView != null){
            mAdView.setVisibility(View.GONE);
        }

    }

    private void initializeAd(AdView ad){

        // A premium user's view is hidden and never stored, so later loadBanner or network
        // callbacks do nothing.
        if(counter < 10 && ad != null && !SPUtils.isPremium()){
            mAdView = ad;
            loadBanner();
            mAdView.setAdListener(this);
            IAManager.getInstance().addListener(iaCallback);
        }else if(ad != null && SPUtils.isPremium()){
            ad.setVisibility(View.GONE);
        }
    }

    private void loadBanner(){
        if(counter < 10 && mAdView != null && !SPUtils.isPremium() &&
                (!mAdView.isLoading() || (!mAdView.isLoading() && !bannerLoaded))) {
            if(SPUtils.isNetworkAvailable()) {
                mAdView.loadAd(AdsUtils.getAdRequestBuilder().build());
            }else{
                registerNetworkReceiver();
            }
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        counter++;
        loadBanner();
    }

    @Override
    public void onAdLoaded() {
        counter = 0;
        bannerLoaded = true;
    }
}
