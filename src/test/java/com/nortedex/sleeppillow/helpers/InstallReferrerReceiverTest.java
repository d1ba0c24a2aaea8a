/*
 * Sends the install-referrer broadcast and checks two results. The referrer must be stored under
 * the key "referrer" in the preferences file SPUtils writes to, and it must appear in the
 * CampaignTracking log. Missing or empty referrers must produce neither result. A referrer that
 * arrives before the application context exists must still be saved, a little later.
 */
package com.nortedex.sleeppillow.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.nortedex.sleeppillow.Singletons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {

    private static final String REFERRER = "utm_source=play";
    private final Context app = RuntimeEnvironment.getApplication();

    private String saved() {
        // This file name has to match SPUtils.PREFERENCES_FILE, or saved() reads a different file.
        return app.getSharedPreferences("fitness22.sleeppillow.shared_preferences", Context.MODE_PRIVATE)
                .getString("referrer", null);
    }

    /** Sends the referrer broadcast as the Play Store does, to the receiver the manifest declares. */
    private void sendReferrer(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        if (referrer != null) {
            intent.putExtra("referrer", referrer);
        }
        app.sendBroadcast(intent);
        // Runs the broadcast delivery queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theReferrerIsSavedAndHandedToTheCampaignReceiver() {
        sendReferrer(REFERRER);
        assertEquals(REFERRER, saved());
        assertTrue(ShadowLog.getLogsForTag("CampaignTracking").get(0).msg.contains(REFERRER));
    }

    @Test
    public void noExtrasOrAnEmptyReferrerSaveNothing() {
        sendReferrer(null);
        // A broadcast without the extra and one with an empty referrer are both ignored.
        sendReferrer("");
        assertNull(saved());
        assertTrue(ShadowLog.getLogsForTag("CampaignTracking").isEmpty());
    }

    @Test
    public void withNoApplicationContextYetTheReferrerIsSavedAfterTheDelay() throws Exception {
        // Clearing the static context makes SleepPillowApplication.getContext() return null, as
        // before the application's onCreate.
        Singletons.field(SleepPillowApplication.class, "context").set(null, null);
        sendReferrer(REFERRER);
        assertNull(saved());

        // Polls up to 100 times, 50 ms apart (about 5 s), running the looper on each pass so
        // delayed work can run. It stops as soon as a value is saved.
        for (int i = 0; i < 100 && saved() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(REFERRER, saved());
    }
}
