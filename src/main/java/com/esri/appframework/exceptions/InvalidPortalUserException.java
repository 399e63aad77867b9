package com.esri.appframework.exceptions;

/**
 * The provided portal user is not valid.
 */
public class InvalidPortalUserException extends Exception {

    public InvalidPortalUserException(String message) {
        // The message is kept so getMessage() returns it.
        super(message);
    }

}
