package com.esri.appframework.exceptions;

/**
 * An issue occurred validating the license.
 */
public class LicenseValidationException extends Exception { }
