/* Stand-in for Facebook's SDK: the error a sign-in or the stand-in account gives. */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
