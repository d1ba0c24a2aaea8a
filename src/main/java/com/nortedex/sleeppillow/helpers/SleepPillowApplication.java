package com.nortedex.sleeppillow.helpers;

import android.app.Application;
import android.content.Context;

public class SleepPillowApplication extends Application {

    private static Context context;

    /**
     * The application context, or null until the application is created.
     */
    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
