package com.nortedex.sleeppillow;

import com.nortedex.inappslib.IAManager;
import com.nortedex.sleeppillow.ads.MyInterstitialAd;

import java.lang.reflect.Field;

/** Robolectric keeps static fields between tests: each test starts with new singletons. */
public class Singletons {

    public static void reset() throws Exception {
        field(MyInterstitialAd.class, "instance").set(null, null);
        field(IAManager.class, "instance").set(null, null);
    }

    public static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
