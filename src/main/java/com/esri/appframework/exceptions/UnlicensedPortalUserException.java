package com.esri.appframework.exceptions;

/**
 * The provided portal user does not have a license.
 */
public class UnlicensedPortalUserException extends InvalidPortalUserException {

    public UnlicensedPortalUserException(String message) {
        // The message is kept so getMessage() returns it.
        super(message);
    }

}
