// Stand-in for the Facebook SDK 3.x (a sign-in service): a login that could not be authorized.
package com.facebook;

public class FacebookAuthorizationException extends RuntimeException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
