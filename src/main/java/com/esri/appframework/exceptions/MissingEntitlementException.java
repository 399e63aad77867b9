package com.esri.appframework.exceptions;

/**
 * The user does not have an entitlement to the requested service.
 */
public class MissingEntitlementException extends InvalidLicenseException { }
