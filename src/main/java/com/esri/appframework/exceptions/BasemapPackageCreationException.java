package com.esri.appframework.exceptions;

/**
 * The basemap package could not be generated.
 */
public class BasemapPackageCreationException extends Exception { }
