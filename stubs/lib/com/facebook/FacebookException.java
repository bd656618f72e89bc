/*
 * Stand-in for the Facebook SDK, facebook-login 5.15.3 (a sign-in service that can't be reached
 * here): the same API for the parts the app calls.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() {
        super();
    }

    public FacebookException(String message) {
        super(message);
    }

    public FacebookException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public FacebookException(Throwable throwable) {
        super(throwable);
    }
}
