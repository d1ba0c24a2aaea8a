package com.nortedex.sleeppillow.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * This class is the receiver for when a user clicks on a url in google play and installs the app.
 * We record the install referrer string received from google and pass the intent on to the analytics campaign receiver.
 */

public class InstallReferrerReceiver extends BroadcastReceiver {

    /**
     * Preference key for the referrer string, used by both save paths.
     */
    public static final String PREFS_KEY_CAMPAIGN_URI = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {

            // Extract referrer string
            String referrerString = intent.getStringExtra("referrer");

            // Fire SharedPrefs write operation
            if (!TextUtils.isEmpty(referrerString)) {

                // The referrer is saved first, then the same intent goes to the analytics campaign
                // receiver. Intents without extras or with an empty referrer are dropped.
                saveReferrer(context, referrerString);

                new CampaignTrackingReceiver().onReceive(context, intent);
            }
        }
    }

    private void saveReferrer(Context context, String referrerString) {
        // Writing through SPUtils needs the application context. If it is not set yet, retry after
        // a delay; if the write throws, write with the receiver's context.
        if(SleepPillowApplication.getContext() != null){
            try {
                SPUtils.writeToPreference(PREFS_KEY_CAMPAIGN_URI, referrerString);
            }catch (Exception e){
                saveWithCurrentContext(context, referrerString);
            }
        }else{
            delaySave(context, referrerString);
        }
    }

    /**
     * Second attempt with no further delay: the receiver's context is used when the application
     * context is still missing or the write fails.
     */
    private void saveReferrerAfterDelay(Context context, String referrerString) {
        if(SleepPillowApplication.getContext() != null){
            try {
                SPUtils.writeToPreference(PREFS_KEY_CAMPAIGN_URI, referrerString);
            }catch (Exception e){
                saveWithCurrentContext(context, referrerString);
            }
        }else{
            saveWithCurrentContext(context, referrerString);
        }
    }

    private void delaySave(Context context, String referrerString) {
        new SaveDelay(context, referrerString).execute();
    }

    private void saveWithCurrentContext(Context context, String referrerString) {
        if (context != null) {
            // The fallback writes the same key into SPUtils' preferences file; commit() writes
            // synchronously.
            SharedPreferences myPrefs = context.getSharedPreferences(SPUtils.PREFERENCES_FILE, Context.MODE_PRIVATE);
            if (myPrefs != null) {
                myPrefs.edit().putString(PREFS_KEY_CAMPAIGN_URI, referrerString).commit();
            }
        }
    }

    // Waits briefly before retrying the save, in case the application context is not yet available
    private class SaveDelay extends AsyncTask<Void, Void, Void> {

        Context context;
        String referrer;
        private SaveDelay(Context context, String referrer) {
            this.context = context;
            this.referrer = referrer;
        }

        @Override
        protected synchronized Void doInBackground(Void... params) {

            try {
                // The wait runs off the main thread; onPostExecute then saves on the main thread
                // about 500 ms later, even if the sleep was interrupted.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            saveReferrerAfterDelay(context, referrer);
        }
    }
}
