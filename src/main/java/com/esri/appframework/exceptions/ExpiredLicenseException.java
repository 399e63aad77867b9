package com.esri.appframework.exceptions;

/**
 * A license has expired.
 */
public class ExpiredLicenseException extends InvalidLicenseException { }
