package unnamed;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Owns a set of markup elements keyed by id, the overlay holding their graphics, the selected
 * element and a presenter.
 */
public class MarkupLayer extends BaseObservable {

    private static final String TAG = MarkupLayer.class.getSimpleName();

    private static final String JSON_ATTRIBUTE_VISIBLE = "visible";
    private static final String JSON_ATTRIBUTE_NAME = "name";
    private static final String JSON_ATTRIBUTE_ELEMENTS = "elements";

    /**
     * Layer name.
     */
    private String mName;

    /**
     * Layer visibility.
     */
    private boolean mVisible = true;

    /**
     * Map to organize the layer's markup elements. The keys are unique IDs of the elements, the values are the actual
     * elements.
     */
    private final Map<String, MarkupElement> mElementMap = new HashMap<>();

    /**
     * Contains the graphics of all markup elements.
     */
    private final GraphicsOverlay mGraphicsOverlay;

    /**
     * Currently selected markup element.
     */
    private MarkupElement mSelectedElement;

    /**
     * Markup element presenter of this layer.
     */
    private final MarkupElementPresenter mElementPresenter;

    /**
     * Constructor.
     */
    public MarkupLayer() {

        mGraphicsOverlay = new GraphicsOverlay();

        // mGraphicsOverlay is already assigned when the presenter receives this partly built
        // layer.
        mElementPresenter = new MarkupElementPresenter(this);
    }

    @Bindable
    public String getName() {

        return mName;
    }

    public Collection<MarkupElement> getElements() {

        // This is a read-only view backed by the map, so later adds and removes show through.
        // HashMap iteration order is unspecified.
        return Collections.unmodifiableCollection(mElementMap.values());
    }

    /**
     * Adds an element under the id its graphic carries, and its graphic to the overlay.
     */
    public void addElement( @NonNull MarkupElement element ) {

        mElementMap.put( (String) element.getGraphic().getAttributes().get( MarkupElement.GRAPHIC_ATTRIBUTE_ID ), element );
        mGraphicsOverlay.getGraphics().add( element.getGraphic() );
    }

    /**
     * Attempts to find the markup element that is associated with the given graphic.
     *
     * @param graphic       graphic for which to find the element
     * @return              markup element associated with the given graphic or {@code null} if not found
     */
    public MarkupElement findElement( @NonNull Graphic graphic ) {

        // Graphics without the id attribute, or holding a non-String value, yield null instead of
        // a lookup.
        Object id = graphic.getAttributes().get( MarkupElement.GRAPHIC_ATTRIBUTE_ID );

        return id instanceof String ? mElementMap.get( id ) : null;
    }
}
