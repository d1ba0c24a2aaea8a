// Stand-in for the analytics campaign receiver: there is no analytics service here, so the
// campaign referrer it is handed is logged.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    private static final String TAG = "CampaignTracking";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "campaign referrer: " + intent.getStringExtra("referrer"));
    }
}
