package com.esri.appframework.exceptions;

/**
 * No geocoder service is available.
 */
public class NoGeocoderServiceAvailable extends Exception { }
