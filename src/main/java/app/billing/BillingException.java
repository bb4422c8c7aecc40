/*
 * Unchecked exception carrying a numeric billing response code alongside its message.
 */
package app.billing;

/**
 * 支付相关异常
 */

public class BillingException extends RuntimeException {
    public int responseCode;

    public BillingException(int result, String message) {
        super(message);
        this.responseCode = result;
    }
}
