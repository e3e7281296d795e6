// Stand-in for the Millennial Media ad SDK (not served by any registry here): its checked error.
package com.millennialmedia;

public class MMException extends Exception {

    public MMException(String message) {
        super(message);
    }
}
