package app.analytics.answers;

/**
 * Used when Answers is not available: events are dropped.
 */
public class NoOpAnswersLogger implements AnswersEventLogger {
    @Override
    public void logEvent(AnswersEvent event) {
    }
}
