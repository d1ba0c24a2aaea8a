// Stand-in for the in-app purchase library (a billing service; no store here): the user is unpaid
// until a test's own purchaseItem call.
package com.nortedex.inappslib;

import java.util.ArrayList;
import java.util.List;

public class IAManager {

    private static IAManager instance;

    public static IAManager getInstance() {
        if (instance == null) {
            instance = new IAManager();
        }
        return instance;
    }

    private final List<IACallback> listeners = new ArrayList<>();
    private boolean premium;

    public boolean isPremium() {
        return premium;
    }

    public void addListener(IACallback callback) {
        listeners.add(callback);
    }

    public void removeListener(IACallback callback) {
        listeners.remove(callback);
    }

    public void purchaseItem(String sku) {
        premium = true;
        for (IACallback callback : new ArrayList<>(listeners)) {
            callback.onPurchaseItem(sku);
        }
    }

    public void initialize() {
        for (IACallback callback : new ArrayList<>(listeners)) {
            callback.onInitialized(callback);
        }
    }

    public static class IACallback {

        public void onPurchaseItem(String sku) {
        }

        public void onInitialized(IACallback cb) {
        }
    }
}
