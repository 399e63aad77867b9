/*
 * Builds a view-side accessory that mirrors an ElementAccessory for one GeoElement. It copies the
 * element accessory's drawable and follows later drawable changes. A click is forwarded to the
 * element accessory's own listener, along with the element.
 */
package unnamed;

import android.view.View;

import com.esri.arcgisruntime.mapping.GeoElement;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ElementViewAccessory extends BaseAccessory {
  private View.OnClickListener mOnClickListener;

  public static ElementViewAccessory create(final ElementAccessory elementAccessory, final GeoElement currentElement) {
    // A null ElementAccessory gives a null result instead of an accessory.
    if (elementAccessory == null) return null;

    final ElementViewAccessory accessory = new ElementViewAccessory();
    accessory.setDrawable(elementAccessory.getDrawable());
    accessory.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The listener is read when the click happens, so a listener set on the element accessory
        // after create still receives clicks.
        ElementAccessory.OnAccessoryClickListener l = elementAccessory.getOnClickListener();
        if (l != null) {
          // Passes the currentElement captured at create time, not an element looked up at click
          // time.
          l.onClick(view, currentElement);
        }
      }
    });

    // Copies the drawable again whenever the element accessory reports a drawable property change.
    elementAccessory.addPropertyChangeListener(BaseAccessory.DRAWABLE_PROPERTY_CHANGE_EVENT, new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        accessory.setDrawable(elementAccessory.getDrawable());
      }
    });

    return accessory;
  }

  public View.OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  public void setOnClickListener(View.OnClickListener l) {
    mOnClickListener = l;
  }
}
