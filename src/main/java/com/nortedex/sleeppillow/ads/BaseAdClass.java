/*
 * A shared base for ad loaders that receives AdMob callbacks and waits for connectivity. When a
 * subclass finds the device offline, it calls registerNetworkReceiver, which subscribes to
 * connectivity broadcasts through the subclass's context. Each broadcast reporting a connected or
 * connecting network calls onNetworkAvailable so the subclass can retry its load. The receiver is
 * registered at most once and is removed in onDestroy.
 */
package com.nortedex.sleeppillow.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdListener;

abstract class BaseAdClass extends AdListener{


    private BroadcastReceiver networkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isConnected = false;
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting()) {
                isConnected = true;
            }

            if(isConnected){
                onNetworkAvailable();
            }
        }
    };

    /**
     * Prevents registering the receiver twice, and prevents unregistering one that was never
     * registered, which would throw.
     */
    private boolean receiverRegistered;

    protected abstract Context getContext();
    protected abstract void onNetworkAvailable();

    void registerNetworkReceiver(){
        if(!receiverRegistered && getContext() != null) {
            try {
                IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
                getContext().registerReceiver(networkChangeReceiver, filter);
                receiverRegistered = true;
            } catch (Exception e) {
            }
        }
    }

    void unregisterNetworkReceiver(){

        if(receiverRegistered && getContext() != null) {
            try {
                getContext().unregisterReceiver(networkChangeReceiver);
            } catch (Exception e) {
            }
            // Cleared even when unregistering threw, so a later register call can try again.
            receiverRegistered = false;
        }
    }

    public void onDestroy(){
        unregisterNetworkReceiver();
    }


}
