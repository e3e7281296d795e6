/*
 * An unchecked exception whose constructors pass a message, a cause or both to RuntimeException,
 * so throwers need no throws clause.
 */
package veltarex.sollania.networking;

public class SecuredRestException extends RuntimeException {
    public SecuredRestException() {
    }

    public SecuredRestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SecuredRestException(String detailMessage) {
        super(detailMessage);
    }

    public SecuredRestException(Throwable throwable) {
        super(throwable);
    }
}
