package unnamed;

import android.databinding.Observable;

import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.Symbol;

/**
 * Interface for a MarkupElement.
 * MarkupElement/MarkupGraphicElement holds the attaching graphic object and all (graphic's related) associated
 * operations.
 */
public interface MarkupElement extends Observable
{

    /**
     * Attribute key under which a graphic stores its element id. MarkupLayer.findElement reads it
     * back to map a graphic to its element.
     */
    static final String GRAPHIC_ATTRIBUTE_ID = "markupElementId";

    /**
     * Default z-index value of graphic overlay.
     */
    static final int GRAPHIC_Z_INDEX = 10;

    /**
     * Selected z-index value of graphic overlay. This is greater than the default z-index value.
     */
    static final int GRAPHIC_Z_INDEX_SELECTED = 20;

    /**
     * Returns the underlying graphic.
     *
     * @return              graphic
     */
    Graphic getGraphic();

    /**
     * Returns the symbol used for the graphic.
     *
     * @return              current symbol used for the graphic
     */
    Symbol getSymbol();

    /**
     * Gets the currently chosen color.
     *
     * @return              current color
     */
    MarkupColor getColor();

    /**
     * Sets the new color.
     *
     * @param color         new color
     */
    void setColor(MarkupColor color);

    /**
     * Gets the label text.
     *
     * @return              label text
     */
    String getLabel();

    /**
     * Sets the label text.
     *
     * @param label         label text
     */
    void setLabel(String label);

    /**
     * Gets the notes text.
     *
     * @return              notes text
     */
    String getNotes();

    /**
     * Sets the notes text.
     *
     * @param notes         notes text
     */
    void setNotes(String notes);

}
