package com.esri.appframework.exceptions;

/**
 * The provided portal user does not have the user level required.
 */
public class InsufficientPortalUserLevelException extends InvalidPortalUserException {

    public InsufficientPortalUserLevelException(String message) {
        // The message is kept so getMessage() returns it.
        super(message);
    }

}
