/*
 * Tests the MyInterstitialAd singleton against an InterstitialAd whose loads end on the next
 * main-looper pass and whose shown ad opens and closes at once. create() builds the instance,
 * attaches a listener that records each callback in events, and runs the looper so the first load
 * ends. The private interstitialAd field is reached by reflection, either to check whether it is
 * loading or to replace it with one that never finishes loading.
 */
package com.nortedex.sleeppillow.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nortedex.inappslib.IAManager;
import com.nortedex.sleeppillow.Singletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyInterstitialAdTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private MyInterstitialAd interstitial;
    /**
     * Reflective handle on MyInterstitialAd's private interstitialAd field.
     */
    private Field ad;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        ad = Singletons.field(MyInterstitialAd.class, "interstitialAd");
    }

    private void create() {
        interstitial = MyInterstitialAd.getInstance(app);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                events.add("opened");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                events.add("failed");
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }
        });
        // Lets the first queued load end, which gives the "loaded" event.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aLoadedAdIsShownOnceAndTheNextOneLoadsAfterItCloses() throws Exception {
        create();
        // Once the instance exists, getInstance returns it whatever context is passed, even null.
        assertSame(interstitial, MyInterstitialAd.getInstance(null));
        assertTrue(interstitial.showInterstitial());
        shadowOf(Looper.getMainLooper()).idle();
        // Showing gives opened and closed, and the load that follows gives a second "loaded".
        assertEquals(List.of("loaded", "opened", "closed", "loaded"), events);

        assertTrue(interstitial.showInterstitial());
        // The ad loaded after closing is shown once; a second show right away is refused, with a
        // load already in progress.
        assertFalse(interstitial.showInterstitial());
        assertTrue(((InterstitialAd) ad.get(interstitial)).isLoading());
        shadowOf(Looper.getMainLooper()).idle();

        interstitial.onAdOpened();
        // Even with an ad loaded again after the idle, a reported open makes the next show be
        // refused.
        assertFalse(interstitial.showInterstitial());
    }

    @Test
    public void failedLoadsRetryUntilTenInARowAndALoadResetsTheCount() throws Exception {
        create();
        int[] loads = {0};
        // Replaces the ad with one whose loads only count, so failures alone decide what happens.
        ad.set(interstitial, new InterstitialAd(app) {
            @Override
            public void loadAd(AdRequest request) {
                loads[0]++;
            }
        });
        for (int i = 0; i < 11; i++) {
            interstitial.onAdFailedToLoad(0);
        }
        // Failures one to nine each retry, giving 9. The tenth and eleventh do not retry.
        assertEquals(9, loads[0]);
        // 12 events are the first "loaded" plus all 11 failures, so every failure still reaches
        // the listener.
        assertEquals(12, events.size());

        interstitial.onAdLoaded();
        interstitial.onAdFailedToLoad(0);
        // A load resets the failure count, so the next failure retries again: 9 becomes 10.
        assertEquals(10, loads[0]);
    }

    @Test
    public void aPremiumUserGetsNoInterstitial() throws Exception {
        create();
        IAManager.getInstance().purchaseItem("premium");
        // A loaded ad is still refused once the user is premium.
        assertFalse(interstitial.showInterstitial());
        shadowOf(Looper.getMainLooper()).idle();

        // Clears the instance so create() builds a new one while the user is already premium.
        Singletons.field(MyInterstitialAd.class, "instance").set(null, null);
        events.clear();
        create();
        assertFalse(interstitial.showInterstitial());
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list means no callback at all reached the listener for the premium user's new
        // instance.
        assertTrue(events.isEmpty());
    }
}
