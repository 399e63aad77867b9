// Stand-in for the mapping runtime's internal map view implementation; the map view keeps its own viewpoint.
package com.esri.arcgisruntime.internal.mapping.view;

public class MapViewImpl extends GeoViewImpl {
}
