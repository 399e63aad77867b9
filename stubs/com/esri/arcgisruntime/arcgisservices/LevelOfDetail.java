// Stand-in for the mapping runtime's LevelOfDetail, written from the in-tree runtime pieces' calls (the runtime is not served).
package com.esri.arcgisruntime.arcgisservices;

/**
 * One zoom level of a tiled service; the in-tree TileInfo only names the type.
 */
public class LevelOfDetail {

  LevelOfDetail() {
  }
}
