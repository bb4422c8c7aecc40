/*
 * Holds the static state shared by the remote config listeners: the config instance, the keys to
 * log, a fallback cache, the initialized flag, the app context and the queue of waiting tasks.
 */
package app.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.LinkedList;

public class FirebaseConfigHelper {
    public static FirebaseRemoteConfig remoteConfig;
    public static String[] keys = {"product_id"};
    public static HashMap<String, Object> cache = new HashMap<String, Object>();
    public static boolean isInitialized;
    public static Context appContext;
    public static LinkedList<Runnable> pendingTasks = new LinkedList<Runnable>();

    /**
     * Uses the remote product_id unless the config is unset or the value is empty, and falls back
     * to the cache otherwise, which yields null if nothing is cached.
     */
    public  static String getProductId() {
        if (remoteConfig == null) {
            return (String) cache.get("product_id");
        } else if (TextUtils.isEmpty(remoteConfig.getString("product_id"))) {
            return (String) cache.get("product_id");
        }
        return remoteConfig.getString("product_id");
    }
}
