// Stand-in for the mapping runtime's CodedValueDomain, written from the app's calls (the runtime is not served).
package com.esri.arcgisruntime.data;

import java.util.Collections;
import java.util.List;

/**
 * A field's list of codes with names.
 */
public class CodedValueDomain extends Domain {

  private final List<CodedValue> mCodedValues;

  CodedValueDomain(List<CodedValue> codedValues) {
    mCodedValues = Collections.unmodifiableList(codedValues);
  }

  public List<CodedValue> getCodedValues() {
    return mCodedValues;
  }
}
