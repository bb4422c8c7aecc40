/*
 * Queries owned purchases as a BackgroundTask and refreshes the owner's purchase cache.
 * doInBackground collects in-app purchases first, then checks subscription support and collects
 * subscriptions into the same map, treating a zero response code as success. onPostExecute, given
 * a non-null map, clears and refills the owner's cache, sets a 15-minute expiry, calls
 * onCacheUpdated and hands the map to the listener.
 */
package app.billing;

import android.util.Log;

import app.task.BackgroundTask;
import app.result.Result;

import c.a.a.a.s;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.Map;

public class PurchaseQueryTask extends BackgroundTask {

    public final BillingManager owner;
    public final Result listener;

    public PurchaseQueryTask(BillingManager owner, Result error) {
        super();
        this.owner = owner;
        this.listener = error;
    }

    @Override
    public Object doInBackground(Object o) {
        Void unused = (Void) o;
        Map map = new HashMap<>();
        //一定先查inapp               一定先查inapp
        Purchase.PurchasesResult res = owner.billingClient.b("inapp");
        // A nonzero code skips in-app collection without reporting it, and the subscription check
        // still runs.
        if (res.b.a == 0)
            BillingManager.collectPurchases(owner, "inapp", res.a, map);
        //检查是否支持订阅
        c.a.a.a.d_2 client = (c.a.a.a.d_2) owner.billingClient;
        c.a.a.a.g subsSupport;
        if (!client.a()) {
            subsSupport = s.o;
        } else if (client.j) {
            subsSupport = s.n;
        } else {
            subsSupport = s.i;
        }
        if (subsSupport.a != 0) {
            Log.d("billing", String.format("areSubscriptionsSupported() got an error response: " + subsSupport.b));
        }
        if (subsSupport.a == 0) {
            //查订阅
            res = owner.billingClient.b("subs");
            if (res.b.a == 0)
                BillingManager.collectPurchases(owner, "subs", res.a, map);
            else {
                listener.onError(new BillingException(res.b.a, res.b.b));
                // Returning null reports the failure only through onError; onPostExecute then
                // leaves the cache and its expiry untouched.
                return null;
            }
        }
        return map;
    }

    @Override
    public void onPostExecute(Object o) {
        Map map = (Map) o;
        if (map != null) {
            owner.purchaseCache.clear();
            if (map.size() > 0)
                owner.purchaseCache.putAll(map);
            // 15 * 60 * 1000 = 900000 ms after now.
            owner.cacheExpiresAt = System.currentTimeMillis() + 15 * 60 * 1000;//有效期15分钟
            owner.onCacheUpdated();
            listener.onResult(map);
        }
    }
}
