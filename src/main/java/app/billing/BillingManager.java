/*
 * Keeps a single billing client, caches owned purchases by product id and records the latest
 * response code in status. getInstance creates the client and starts its connection once, and a
 * successful setup triggers refreshPurchases. refreshPurchases runs PurchaseQueryTask and sets
 * status from its outcome. purchase stores the caller's Result as pendingPurchase and launches the
 * flow; onPurchasesUpdated then adds the new purchases to purchaseCache and completes that Result
 * on the main thread.
 */
package app.billing;

import android.app.Activity;
import android.util.Log;

import app.result.Result;

import c.a.a.a.d_2;
import c.a.a.a.g;

import com.android.billingclient.api.Purchase;
import com.teldarel.myicons.app.MyIconApplaction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's one link to Google Play billing: the owned purchases, the subscription state and
 * the purchase flow.
 */
public class BillingManager implements d_2.Listener {
    public static String productKey = "com.teldarel.myicons.yearly";
    public static BillingManager instance;

    public final d_2 billingClient;
    /**
     * Owned purchases by product id, as PurchaseQueryTask last found them.
     */
    public final Map<String, Purchase> purchaseCache = new HashMap<>();
    /**
     * queryProducts skips the query while the current time is before this value. While it stays 0,
     * every call queries.
     */
    public long cacheExpiresAt;
    /**
     * The last response code seen from setup, a purchase update or a refresh; 0 is treated as
     * success.
     */
    public int status;
    /**
     * Only one purchase is tracked at a time. A second purchase call before the update arrives
     * replaces this Result, and only the latest Result receives the outcome.
     */
    public Result<List<Purchase>> pendingPurchase;

    public BillingManager() {
        billingClient = new d_2(MyIconApplaction.context, this);
    }

    /**
     * Synchronized so two threads cannot create two clients; the connection is started only on
     * first creation.
     */
    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
            instance.billingClient.startConnection();
        }
        return instance;
    }

    /**
     * A later purchase with the same sku overwrites the earlier one in the map, and type appears
     * only in the log line.
     */
    public static void collectPurchases(BillingManager owner, String type, List<Purchase> purchases, Map<String, Purchase> map) {
        for (Purchase purchase : purchases) {
            Log.d("billing", type + " purchase: " + purchase.getSku());
            map.put(purchase.getSku(), purchase);
        }
    }

    public void onCacheUpdated() {
        Log.d("billing", "owned: " + purchaseCache.keySet());
    }

    public boolean isSubscribed() {
        // True when any purchase is cached, whatever its product id.
        return !purchaseCache.isEmpty();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Code 3: Google Play billing is unavailable on this device.
     */
    public boolean shouldShowTip() {
        return status == 3;
    }

    /**
     * Succeeds at once while the cache is fresh; otherwise once the purchases are queried again.
     */
    public Result<Boolean> queryProducts() {
        final Result<Boolean> result = new Result<>();
        if (System.currentTimeMillis() < cacheExpiresAt) {
            result.onResult(true);
        } else {
            refreshPurchases(result);
        }
        return result;
    }

    public void refreshPurchases(final Result<Boolean> result) {
        Result<Map> query = new Result<>();
        query.addCallback(new Result.ResultCallback<Map>() {
            @Override
            public void onResult(Result<Map> r) {
                // On failure the error is expected to be a BillingException, whose responseCode
                // becomes status.
                if (r.isSuccess()) {
                    status = 0;
                    result.onResult(true);
                } else {
                    status = ((BillingException) r.error).responseCode;
                    result.onError(r.error);
                }
            }
        });
        new PurchaseQueryTask(this, query).execute();
    }

    public Result<List<Purchase>> purchase(Activity activity, String productId) {
        Result<List<Purchase>> result = new Result<>();
        pendingPurchase = result;
        billingClient.launchBillingFlow(activity, productId);
        return result;
    }

    /**
     * Buys productId from the activity in front.
     */
    public Result<List<Purchase>> queryPurchases(List<String> products, String productId) {
        return purchase(MyIconApplaction.currentActivity, productId);
    }

    @Override
    public void onBillingSetupFinished(g result) {
        status = result.a;
        if (result.a == 0) {
            // Nothing waits on this Result; the refresh runs for its effect on status and the
            // cache.
            refreshPurchases(new Result<Boolean>());
        }
    }

    @Override
    public void onPurchasesUpdated(g result, List<Purchase> purchases) {
        status = result.a;
        // The pending Result is taken and cleared before it is completed, so a purchase started
        // from its callback is not cleared here.
        Result<List<Purchase>> pending = pendingPurchase;
        pendingPurchase = null;
        if (result.a == 0) {
            // The new purchases count at once, before the callers look at the subscription.
            collectPurchases(this, "subs", purchases, purchaseCache);
            onCacheUpdated();
            if (pending != null) {
                pending.onResult(purchases);
            }
        } else if (pending != null) {
            pending.onError(new BillingException(result.a, result.b));
        }
    }
}
