// Stand-in for the mapping runtime's MismatchedHostnameException, written from the app's calls.
package com.esri.arcgisruntime.io;

/**
 * A server's certificate names another host than the one asked for.
 */
public class MismatchedHostnameException extends Exception {

  public MismatchedHostnameException(String message) {
    super(message);
  }
}
