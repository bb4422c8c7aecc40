/*
 * Holds an event name and its attributes, which the LinkedHashMap keeps in insertion order, and
 * copies both into a CustomEvent for the Answers logger.
 */
package app.analytics.answers;

import com.crashlytics.android.answers.CustomEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: its name and its attributes.
 */
public class AnswersEvent {
    public final String name;
    public final Map<String, String> attributes = new LinkedHashMap<>();

    public AnswersEvent(String name) {
        this.name = name;
    }

    /**
     * Each call builds a new CustomEvent, so attributes added later do not reach events that were
     * already built.
     */
    public CustomEvent toCustomEvent() {
        CustomEvent event = new CustomEvent(name);
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            event.putCustomAttribute(attribute.getKey(), attribute.getValue());
        }
        return event;
    }
}
