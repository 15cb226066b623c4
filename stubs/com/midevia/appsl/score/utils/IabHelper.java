// Stand-in for Google Play in-app billing (the IabHelper sample classes). Set-up succeeds; nothing
// is ever paid here, so a purchase flow answers unpaid (a failed result) unless a test's own call
// to markBought(sku) has paid for the SKU. A paid SKU is owned until consumed. Answers come on the
// main looper, as the billing service's do.
package com.midevia.appsl.score.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
    private static final int IABHELPER_NOT_SET_UP = -1008;

    /** SKUs paid for and not consumed yet; only tests add to it (markBought). */
    private static final Set<String> owned = new HashSet<String>();

    private boolean setupDone;
    private boolean debugLog;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the user has paid for the SKU, so its next purchase flow succeeds. */
    public static synchronized void markBought(String sku) {
        owned.add(sku);
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    private void logDebug(String message) {
        if (debugLog) {
            Log.d("IabHelper", message);
        }
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static IabResult notSetUp() {
        return new IabResult(IABHELPER_NOT_SET_UP, "IAB helper is not set up.");
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        setupDone = true;
        logDebug("Setup successful.");
        answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        final IabResult result;
        final Purchase purchase;
        synchronized (IabHelper.class) {
            if (!setupDone) {
                result = notSetUp();
                purchase = null;
            } else if (owned.contains(sku)) {
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                purchase = new Purchase(sku);
            } else {
                result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid: " + sku);
                purchase = null;
            }
        }
        logDebug("Purchase flow for " + sku + ": " + result);
        answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIabPurchaseFinished(result, purchase);
                }
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        synchronized (IabHelper.class) {
            for (String sku : owned) {
                inventory.addPurchase(new Purchase(sku));
            }
        }
        final IabResult result = setupDone
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.") : notSetUp();
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(result, setupDone ? inventory : null);
            }
        });
    }

    /** Uses up an owned purchase: the SKU is no longer owned. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result;
        synchronized (IabHelper.class) {
            if (!setupDone) {
                result = notSetUp();
            } else if (purchase != null && owned.remove(purchase.getSku())) {
                result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
            } else {
                result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase);
            }
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** The purchase flow answers without starting an activity, so no activity result is billing's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
