/*
 * Declares an exception subclass with no message, cause or members of its own.
 */
package com.esri.appframework.exceptions

class ConnectivityException : Exception()
