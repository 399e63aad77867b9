/*
 * Abstract unchecked base for exceptions about deleted items, with or without a message.
 */
package com.esri.workforce.exceptions;

public abstract class DeletedException extends RuntimeException {
    public DeletedException() {
    }

    public DeletedException(String message) {
        super(message);
    }
}
