// Stand-in for the Google Play billing client (a billing service, not rebuilt here). It answers
// unpaid: it connects, owns nothing, and a launched purchase ends USER_CANCELED (1). Only a
// test's own call may give it a purchase or another response code (the forTest* members).
package c.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d_2 {
    /** Test-only: subscriptions the store says the user owns. */
    public static final List<Purchase> forTestOwned = new ArrayList<>();
    /** Test-only: when set, a launched purchase succeeds and is owned from then on. */
    public static boolean forTestPurchaseSucceeds;
    /** Test-only: a response code other than OK for queries and purchases. */
    public static int forTestResponseCode;

    /** Subscriptions are supported. */
    public boolean j = true;
    public boolean ready;
    public final Listener listener;

    public d_2(Context context, Listener listener) {
        this.listener = listener;
    }

    public void startConnection() {
        ready = true;
        listener.onBillingSetupFinished(new g(0, ""));
    }

    /** Whether the client is connected. */
    public boolean a() {
        return ready;
    }

    /** The owned purchases of a type, "inapp" or "subs". */
    public Purchase.PurchasesResult b(String type) {
        if (forTestResponseCode != 0) {
            return new Purchase.PurchasesResult(new g(forTestResponseCode, "Query failed"), null);
        }
        List<Purchase> owned = type.equals("subs") ? new ArrayList<>(forTestOwned) : new ArrayList<Purchase>();
        return new Purchase.PurchasesResult(new g(0, ""), owned);
    }

    /** Shows the store's purchase screen; the outcome goes to the listener. */
    public void launchBillingFlow(Activity activity, final String productId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (forTestResponseCode != 0) {
                    listener.onPurchasesUpdated(new g(forTestResponseCode, "Purchase failed"), null);
                } else if (forTestPurchaseSucceeds) {
                    Purchase purchase = new Purchase(productId);
                    forTestOwned.add(purchase);
                    listener.onPurchasesUpdated(new g(0, ""), Collections.singletonList(purchase));
                } else {
                    listener.onPurchasesUpdated(new g(1, "User canceled"), null);
                }
            }
        });
    }

    public interface Listener {
        void onBillingSetupFinished(g result);

        void onPurchasesUpdated(g result, List<Purchase> purchases);
    }
}
