/*
 * Static helpers over process-wide state. Premium status comes from the IAManager singleton.
 * Connectivity and preference writes use the context held by SleepPillowApplication, so they need
 * that application's onCreate to have run first.
 */
package com.nortedex.sleeppillow.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nortedex.inappslib.IAManager;

/**
 * Shared app state read through the application context: premium status, connectivity and the
 * app's preferences.
 */
public class SPUtils {

    static final String PREFERENCES_FILE = "fitness22.sleeppillow.shared_preferences";

    public static boolean isPremium() {
        return IAManager.getInstance().isPremium();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) SleepPillowApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means offline; a network that is still connecting counts as
        // available.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static void writeToPreference(String key, String value) {
        // apply() saves in the background; tests read this same file name back.
        SleepPillowApplication.getContext()
                .getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }
}
