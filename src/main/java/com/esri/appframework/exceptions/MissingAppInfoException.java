package com.esri.appframework.exceptions;

/**
 * Required app info could not be found.
 */
public class MissingAppInfoException extends Exception { }
