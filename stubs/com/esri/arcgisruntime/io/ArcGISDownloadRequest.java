// Stand-in for the mapping runtime's ArcGISDownloadRequest, written from the app's calls.
package com.esri.arcgisruntime.io;

/**
 * A download of a portal item's data; the app only holds futures of it.
 */
public class ArcGISDownloadRequest {
}
