/*
 * Checked exception for billing failures that can carry an IabResult; every constructor except the
 * message-only one funnels into the (IabResult, Exception) constructor, which takes its message
 * from that result.
 */
package veltarex.sollania.purchase.Billing;

/**
 * Exception thrown when something went wrong with in-app billing.
 */
public class IabException extends Exception {
    IabResult mResult;

    /**
     * Leaves mResult null, so getResult returns null for exceptions built this way.
     */
    public IabException(String message) {
        super(message);
    }

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the exception's {@link IabResult}. */
    public IabResult getResult() { return mResult; }
}
