// Stand-in for the mapping runtime's RouteTask, written from the callers (the runtime is not served).
package com.esri.arcgisruntime.tasks.networkanalysis;

/**
 * Solves routes; the app only holds a reference, so the stand-in has no members.
 */
public class RouteTask {
}
