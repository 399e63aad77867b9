package unnamed;

import android.support.annotation.NonNull;

import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Collection;

/**
 * Represents a logical feature-backed entity within the client.
 * Implementations store the underlying feature which provides access to the
 * anchoring geometry and backing attributes.
 */
public interface FeatureItem2 extends PropertyObservable {
  /**
   * Obtains the unique identifier.
   * @return
   * The OBJECTID attribute of the underlying feature instance.
   */
  long getId();

  /**
   * Implementations must return a collection, never null.
   */
  @NonNull
  Collection<String> getAttributeNames();

  /**
   * Gets the associated geographic location.
   */
  Point getLocation();

  /**
   * Assigns a new feature to the item.
   *
   * @param feature feature
   */
  void setFeature(Feature feature);

  /**
   * Gets the feature instance associated with the item.
   *
   * @return feature.
   */
  Feature getFeature();
}
