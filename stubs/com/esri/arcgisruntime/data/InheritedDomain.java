// Stand-in for the mapping runtime's InheritedDomain, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

/**
 * A feature type's domain that is the field's own.
 */
public class InheritedDomain extends Domain {

  InheritedDomain() {
  }
}
