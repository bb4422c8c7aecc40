// Stand-in for Firebase Remote Config (not served). fetchAndActivate reads a JSON object of keys
// and values from the URL in the system property remoteconfig.url; without it, or when it can't
// be read, the fetch fails.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The fetched value, or "" when there is none. */
    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = System.getProperty("remoteconfig.url");
                try {
                    if (url == null) {
                        throw new IOException("remoteconfig.url is not set");
                    }
                    String text;
                    try (InputStream in = new URL(url).openStream()) {
                        text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                    JSONObject json = new JSONObject(text);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        values.put(key, json.getString(key));
                    }
                    source.setResult(true);
                } catch (Exception e) {
                    source.setException(e);
                }
            }
        }).start();
        return source.getTask();
    }
}
