// Stand-in for the mapping runtime's native WMTS service: asks for the capabilities document through its listener
// and reads it (OGC WMTS 1.0 capabilities XML) into service, layer and tile-matrix-set infos.
package com.esri.arcgisruntime.internal.jni;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class CoreWMTSService {

  private final String mUrl;
  private volatile CoreWMTSServiceInfo mServiceInfo;

  public CoreWMTSService(String url) {
    mUrl = url;
  }

  public String getUrl() {
    return mUrl;
  }

  /** Null until the service has loaded. */
  public CoreWMTSServiceInfo getServiceInfo() {
    return mServiceInfo;
  }

  public CoreTask load(RequestRequiredListener listener) {
    final CoreTask task = new CoreTask();
    Map<String, String> parameters = new HashMap<>();
    parameters.put("SERVICE", "WMTS");
    parameters.put("REQUEST", "GetCapabilities");
    final CoreRequest request = new CoreServiceRequest(mUrl, CoreHttpMethod.GET, parameters);
    request.getResponse().addDoneListener(new Runnable() {
      @Override
      public void run() {
        try {
          mServiceInfo = parse((String) request.getResponse().get());
          task.complete(Boolean.TRUE, null);
        } catch (Exception e) {
          task.complete(null, CoreExportTileCacheTask.unwrap(e));
        }
      }
    });
    listener.requestRequired(request);
    return task;
  }

  static CoreWMTSServiceInfo parse(String xml) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    // errors go to the load error, not to the console
    builder.setErrorHandler(new DefaultHandler());
    Document document = builder.parse(new InputSource(new StringReader(xml)));
    Element root = document.getDocumentElement();
    if (!"Capabilities".equals(root.getLocalName())) {
      throw new IllegalArgumentException("Not a WMTS capabilities document: " + root.getLocalName());
    }
    Element identification = child(root, "ServiceIdentification");
    Element contents = child(root, "Contents");
    Map<String, CoreWMTSTileMatrixSet> sets = new HashMap<>();
    CoreVector setVector = new CoreVector();
    for (Element set : children(contents, "TileMatrixSet")) {
      CoreVector matrices = new CoreVector();
      for (Element matrix : children(set, "TileMatrix")) {
        matrices.add(new CoreWMTSTileMatrix(text(matrix, "Identifier"),
            Double.parseDouble(text(matrix, "ScaleDenominator"))));
      }
      Element box = child(set, "BoundingBox");
      CoreWMTSTileMatrixSet tileMatrixSet = new CoreWMTSTileMatrixSet(text(set, "Identifier"), text(set, "Title"),
          text(set, "Abstract"), keywords(set), text(set, "SupportedCRS"), text(set, "WellKnownScaleSet"),
          box == null ? null : corner(box, "LowerCorner"), box == null ? null : corner(box, "UpperCorner"), matrices);
      sets.put(tileMatrixSet.getId(), tileMatrixSet);
      setVector.add(tileMatrixSet);
    }
    CoreVector layers = new CoreVector();
    for (Element layer : children(contents, "Layer")) {
      CoreVector styles = new CoreVector();
      for (Element style : children(layer, "Style")) {
        styles.add(text(style, "Identifier"));
      }
      CoreVector formats = new CoreVector();
      for (Element format : children(layer, "Format")) {
        formats.add(CoreImageFormat.fromMimeType(format.getTextContent()));
      }
      CoreVector layerSets = new CoreVector();
      for (Element link : children(layer, "TileMatrixSetLink")) {
        CoreWMTSTileMatrixSet set = sets.get(text(link, "TileMatrixSet"));
        if (set != null) {
          layerSets.add(set);
        }
      }
      layers.add(new CoreWMTSLayerInfo(text(layer, "Identifier"), text(layer, "Title"), text(layer, "Abstract"),
          keywords(layer), styles, formats, layerSets));
    }
    return new CoreWMTSServiceInfo(text(identification, "Title"), text(identification, "Abstract"),
        keywords(identification), root.getAttribute("version"), layers, setVector);
  }

  private static List<Element> children(Element parent, String localName) {
    List<Element> list = new ArrayList<>();
    if (parent == null) {
      return list;
    }
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && localName.equals(node.getLocalName())) {
        list.add((Element) node);
      }
    }
    return list;
  }

  private static Element child(Element parent, String localName) {
    List<Element> list = children(parent, localName);
    return list.isEmpty() ? null : list.get(0);
  }

  /** The trimmed text of the first child of that name, or an empty string. */
  private static String text(Element parent, String localName) {
    Element element = child(parent, localName);
    return element == null ? "" : element.getTextContent().trim();
  }

  private static CoreVector keywords(Element parent) {
    CoreVector keywords = new CoreVector();
    for (Element list : children(parent, "Keywords")) {
      for (Element keyword : children(list, "Keyword")) {
        keywords.add(keyword.getTextContent().trim());
      }
    }
    return keywords;
  }

  private static double[] corner(Element box, String localName) {
    String[] parts = text(box, localName).split("\\s+");
    return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
  }
}
