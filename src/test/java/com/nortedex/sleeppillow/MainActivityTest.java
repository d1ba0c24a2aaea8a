/*
 * Checks the whole screen through Robolectric. Creating MainActivity must leave a banner load in
 * progress. Once the activity is started, resumed and visible, and the main looper has run its
 * queued tasks, that load must be over and the banner shown.
 */
package com.nortedex.sleeppillow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
    }

    @Test
    public void startsWithTheBannerLoadedAndShown() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        AdView banner = controller.get().findViewById(R.id.ad_view);
        // After create alone the AdView's load is only queued on the main looper, so it still
        // reports loading.
        assertTrue(banner.isLoading());

        controller.start().resume().visible();
        // Runs the queued task that ends the load and calls onAdLoaded.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isLoading());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
