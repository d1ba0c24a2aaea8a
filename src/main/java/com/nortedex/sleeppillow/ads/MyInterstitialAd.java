/*
 * Keeps one process-wide interstitial ad, created on the first getInstance call with the context
 * given then. Unless the user is premium, the constructor builds the ad, starts loading it and
 * receives its callbacks itself. Those callbacks update a retry counter and a shown flag, then
 * pass on to one optional outside listener. showInterstitial displays a loaded ad or otherwise
 * triggers another load, and closing the ad starts loading the next one. Loads attempted while
 * offline wait on the base class network receiver.
 */
package com.nortedex.sleeppillow.ads;

import android.content.Context;

import com.nortedex.sleeppillow.R;
import com.nortedex.sleeppillow.helpers.SPUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class MyInterstitialAd extends BaseAdClass {

    private static MyInterstitialAd instance;

    /**
     * Later calls ignore their context argument and return the existing instance.
     */
    public static MyInterstitialAd getInstance(Context context){

        if(instance == null){
            instance = new MyInterstitialAd(context);
        }

        return instance;
    }

    private InterstitialAd interstitialAd;
    private AdListener adListener;
    private int counter;
    /**
     * True between onAdOpened and onAdClosed, so a second show is refused while one is on screen.
     */
    private boolean interstitialShown;


    private Context mContext;

    private MyInterstitialAd(Context context){
        mContext = context;
        createInterstitial(context);
        if(interstitialAd != null){
            interstitialAd.setAdListener(this);
        }

    }

    public void createInterstitial(Context context){
        // For a premium user no ad is built, so loadInterstitial and showInterstitial find it null
        // and do nothing.
        if(interstitialAd == null && !SPUtils.isPremium()) {
            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(context.getString(R.string.ad_view_interstitial_activate_timer_unit_id));
        }
        loadInterstitial();
    }

    private void loadInterstitial(){
        if(counter < 10 && interstitialAd != null &&
                (!interstitialAd.isLoading() || (!interstitialAd.isLoading() && !interstitialAd.isLoaded()))) {
            if(SPUtils.isNetworkAvailable()) {
                interstitialAd.loadAd(AdsUtils.getAdRequestBuilder().build());
            }else{
                registerNetworkReceiver();
            }
        }
    }

    /**
     * Only one outside listener is kept; setting another replaces it, and null stops forwarding.
     */
    public void setAdListener(AdListener adListener){
        this.adListener = adListener;
    }

    public boolean showInterstitial(){

        boolean isShown = false;
         if(!interstitialShown && !SPUtils.isPremium() && interstitialAd != null && interstitialAd.isLoaded()){
             interstitialAd.show();
             isShown = true;
         }else {
             loadInterstitial();
         }

        return isShown;

    }

    @Override
    public void onAdClosed() {
        interstitialShown = false;
        loadInterstitial();
        if(adListener != null){
            adListener.onAdClosed();
        }
    }

    @Override
    public void onAdOpened() {
        interstitialShown = true;
        if(adListener != null){
            adListener.onAdOpened();
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Retries at once; once ten loads have failed in a row, no further load starts until a
        // successful load resets the count.
        counter++;
        loadInterstitial();
        if(adListener != null){
            adListener.onAdFailedToLoad(errorCode);
        }
    }

    @Override
    public void onAdLeftApplication() {
        if(adListener != null){
            adListener.onAdLeftApplication();
        }
    }

    @Override
    public void onAdLoaded() {
        counter = 0;
        if(adListener != null){
            adListener.onAdLoaded();
        }
    }

    @Override
    protected Context getContext() {
        return mContext;
    }

    @Override
    protected void onNetworkAvailable() {
        loadInterstitial();
    }
}
