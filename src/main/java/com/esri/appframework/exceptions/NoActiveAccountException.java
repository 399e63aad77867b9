package com.esri.appframework.exceptions;

/**
 * If the framework determines that there is no user account from which to begin signing in, this
 * exception will be thrown.
 */
public class NoActiveAccountException extends Exception { }
