/*
 * Drives a BannerHandler directly, with an AdView whose loadAd only counts calls, so no load ever
 * ends by itself and each test calls onAdLoaded or onAdFailedToLoad as needed. Robolectric's
 * shadows set the active network and report which receivers are registered. The tests cover four
 * things: waiting for connectivity while offline, retrying failed loads, hiding the banner for
 * premium users, and unregistering on onDestroy.
 */
package com.nortedex.sleeppillow.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nortedex.inappslib.IAManager;
import com.nortedex.sleeppillow.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BannerHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    private final Intent connectivityChange = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
    private final BannerHandler handler = new BannerHandler();
    /**
     * Number of loadAd calls made on banner so far.
     */
    private int loads;
    /** Its loads never end, so that each test decides how they end. */
    private final AdView banner = new AdView(app, null) {
        @Override
        public void loadAd(AdRequest request) {
            loads++;
        }
    };

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    @Test
    public void offlineItWaitsForTheConnectivityBroadcastAndThenLoads() {
        // Keeps the default online network so it can be restored later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        handler.onCreate(banner);
        app.sendBroadcast(connectivityChange);
        shadowOf(Looper.getMainLooper()).idle();
        // Zero here also shows onCreate started no load while offline.
        assertEquals(0, loads);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(connectivityChange);
        shadowOf(Looper.getMainLooper()).idle();
        // Back online, a single broadcast gives exactly one load.
        assertEquals(1, loads);
    }

    @Test
    public void failedLoadsRetryUntilTenInARowAndALoadResetsTheCount() {
        handler.onCreate(banner);
        // The expected 10 is the load onCreate starts plus a retry after each of the first nine
        // failures. The tenth and eleventh failures add nothing.
        for (int i = 0; i < 11; i++) {
            handler.onAdFailedToLoad(0);
        }
        assertEquals(10, loads);

        handler.onAdLoaded();
        handler.onAdFailedToLoad(0);
        // After a success, one failure retries again: 10 becomes 11.
        assertEquals(11, loads);
    }

    @Test
    public void premiumHidesTheBanner() {
        handler.onCreate(banner);
        IAManager.getInstance().initialize();
        // Initialising while the user is not premium leaves the banner visible.
        assertEquals(View.VISIBLE, banner.getVisibility());
        IAManager.getInstance().purchaseItem("premium");
        assertEquals(View.GONE, banner.getVisibility());
        banner.setVisibility(View.VISIBLE);
        // Initialising after a purchase hides the banner again, even after it was made visible.
        IAManager.getInstance().initialize();
        assertEquals(View.GONE, banner.getVisibility());

        banner.setVisibility(View.VISIBLE);
        new BannerHandler().onCreate(banner);
        assertEquals(View.GONE, banner.getVisibility());
        // The fresh handler hid the banner without loading; the single load is from the first
        // onCreate.
        assertEquals(1, loads);
    }

    @Test
    public void onDestroyDropsThePurchaseListenerAndTheNetworkReceiver() {
        // Offline, so onCreate registers the connectivity receiver the test then looks for.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        handler.onCreate(banner);
        assertTrue(shadowOf(app).hasReceiverForIntent(connectivityChange));
        handler.onDestroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(connectivityChange));

        IAManager.getInstance().purchaseItem("premium");
        // Staying visible shows the purchase listener was removed.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
