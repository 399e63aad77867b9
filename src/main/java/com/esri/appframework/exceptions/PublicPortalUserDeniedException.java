package com.esri.appframework.exceptions;

/**
 * The provided portal user is using a public portal, and public portal users are not allowed.
 */
public class PublicPortalUserDeniedException extends InvalidPortalUserException {

    public PublicPortalUserDeniedException(String message) {
        // The message is kept so getMessage() returns it.
        super(message);
    }

}
