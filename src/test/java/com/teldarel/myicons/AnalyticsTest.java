/*
 * Checks that the home view and Create click each reach the Answers logger twice: once with empty
 * parameters and once tagged with the yearly product id. It reads Robolectric's captured log under
 * the Answers tag after tapping Create on a main screen prepared by CreateShortcutTest.chosen.
 */
package com.teldarel.myicons;

import static org.junit.Assert.assertTrue;

import app.analytics.answers.AnswersKitEventLogger;
import app.analytics.answers.AnswersOptionalLogger;

import com.teldarel.myicons.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsTest extends AppTest {

    static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Answers")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void screenEventsReachAnswersWithTheirProduct() {
        assertTrue(AnswersOptionalLogger.logger instanceof AnswersKitEventLogger);
        MainActivity main = CreateShortcutTest.chosen(true);
        main.createView.performClick();
        List<String> events = events();
        // Only this first check carries the event list as its message, so a failure prints
        // everything that was logged.
        assertTrue(events.toString(), events.contains("home_view {}"));
        assertTrue(events.contains("home_view {product_id=com.teldarel.myicons.yearly}"));
        assertTrue(events.contains("create_click {}"));
        assertTrue(events.contains("create_click {product_id=com.teldarel.myicons.yearly}"));
    }
}
