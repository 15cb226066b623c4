// Stand-in for the QuickBlox SDK 2.x (a chat server): the service has no session, or refused one.
package com.quickblox.core.exception;

public class BaseServiceException extends Exception {

    public BaseServiceException(String message) {
        super(message);
    }
}
