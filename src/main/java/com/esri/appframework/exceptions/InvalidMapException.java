package com.esri.appframework.exceptions;

/**
 * A map is missing or not valid.
 */
public class InvalidMapException extends RuntimeException {
}
