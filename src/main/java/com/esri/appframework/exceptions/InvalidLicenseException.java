package com.esri.appframework.exceptions;

/**
 * The provided license is not valid.
 */
public class InvalidLicenseException extends Exception { }
