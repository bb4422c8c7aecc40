package app.util;

import android.content.Context;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.analytics.answers.AnswersEvent;
import app.analytics.answers.AnswersOptionalLogger;

/**
 * Shared helpers: boolean preferences, analytics events, the crossed-out price and the
 * double-click guard.
 */
public class AppUtils {
    public static long lastClickTime;

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void logEvent(String event) {
        AnswersOptionalLogger.logger.logEvent(new AnswersEvent(event));
    }

    public static void logEvent(String event, String productId) {
        AnswersEvent answersEvent = new AnswersEvent(event);
        answersEvent.attributes.put("product_id", productId);
        AnswersOptionalLogger.logger.logEvent(answersEvent);
    }

    /**
     * Strikes the text through, as for the old price on the offers.
     */
    public static void strikeThrough(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * True when called again within 800 ms, so a fast double click acts once.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 800) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
