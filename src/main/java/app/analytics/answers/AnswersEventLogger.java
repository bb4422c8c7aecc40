/*
 * Receives each finished AnswersEvent; the implementation decides where it goes.
 */
package app.analytics.answers;

public interface AnswersEventLogger {
    void logEvent(AnswersEvent event);
}
