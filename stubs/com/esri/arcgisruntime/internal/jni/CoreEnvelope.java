// Stand-in for the mapping runtime's opaque core envelope handle, written from the app's calls.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.Envelope;

public class CoreEnvelope extends CoreGeometry {

  public CoreEnvelope(Envelope envelope) {
    super(envelope);
  }

  @Override
  public Envelope getGeometry() {
    return (Envelope) super.getGeometry();
  }
}
