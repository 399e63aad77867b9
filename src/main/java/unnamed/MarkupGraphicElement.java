package unnamed;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.UUID;

/**
 * MarkupElement implementation.
 */
public class MarkupGraphicElement extends BaseObservable implements MarkupElement {

    private static final String TAG = MarkupGraphicElement.class.getSimpleName();

    private static final String JSON_ATTRIBUTE_GEOMETRY = "geometry";
    private static final String JSON_ATTRIBUTE_COLOR = "color";
    private static final String JSON_ATTRIBUTE_FILLED = "filled";
    private static final String JSON_ATTRIBUTE_ARROW = "arrow";
    private static final String JSON_ATTRIBUTE_LABEL = "label";
    private static final String JSON_ATTRIBUTE_NOTES = "notes";

    /**
     * Line width scale factor for the "moving" state of the line symbol.
     */
    private static final int MOVING_LINE_WIDTH_SCALE_FACTOR = 2;

    /**
     * Scale factor for the "moving" state of the arrow symbol.
     */
    private static final int MOVING_ARROWHEAD_SCALE_FACTOR = 3;

    /**
     * Unique element identifier.
     * The same identifier is stored in the graphic attribute
     * {@link MarkupElement#GRAPHIC_ATTRIBUTE_ID}, so that an
     * element can be found by its graphic.
     */
    private String mId;

    /**
     * Graphic representing the markup element.
     */
    private Graphic mGraphic;

    /**
     * Symbol used to render the element graphic.
     */
    private Symbol mSymbol;

    /**
     * Color. Decides about the fill color of the polygon and the outline color of both, polygon and line/arrow.
     */
    private MarkupColor mColor;

    /**
     * Controls polygon fill. If {@code true}, a semi-transparent fill color is used.
     */
    private boolean mFilled;

    /**
     * Controls line/arrow status. If {@code true}, the element is rendered with an arrow symbol.
     */
    private boolean mArrowEnabled;

    /**
     * Label text.
     */
    private String mLabel;

    /**
     * Notes text.
     */
    private String mNotes;

    /**
     * Polyline geometry of the element.
     */
    private Polyline mPolyline;

    /**
     * Last point of a move operation.
     */
    private Point mLastMovePoint;

    /**
     * Wraps a drawn graphic, tagging it with a new element id, in the given color.
     */
    public MarkupGraphicElement( Graphic graphic, MarkupColor color )
    {
        mId = UUID.randomUUID().toString();
        mGraphic = graphic;
        mGraphic.getAttributes().put( GRAPHIC_ATTRIBUTE_ID, mId );
        mPolyline = graphic.getGeometry() instanceof Polyline ? (Polyline) graphic.getGeometry() : null;
        mColor = color;
        applySymbol( buildSymbol() );
    }

    @Override
    public Graphic getGraphic()
    {
        return mGraphic;
    }

    @Bindable
    @Override
    public Symbol getSymbol()
    {
        return mSymbol;
    }

    @Bindable
    @Override
    public MarkupColor getColor()
    {
        return mColor;
    }

    @Override
    public void setColor( MarkupColor color )
    {
        // Identity comparison is enough for enum values. An unchanged color triggers no
        // notification or symbol rebuild.
        if ( color != mColor ) {
            mColor = color;
            notifyPropertyChanged( BindingKeys.color );
            // BindingKeys.color is notified first; applySymbol then fires BindingKeys.symbol with the rebuilt
            // symbol.
            applySymbol( buildSymbol() );
        }
    }

    @Override
    public String getLabel()
    {
        return mLabel;
    }

    @Override
    public void setLabel( String label )
    {
        // A label change also rebuilds and reapplies the symbol, firing BindingKeys.symbol.
        if (!StringUtils.areEqual(mLabel, label))
        {
            mLabel = label;
            notifyPropertyChanged(BindingKeys.label);
            applySymbol(buildSymbol());
        }
    }

    @Override
    public String getNotes()
    {
        return mNotes;
    }

    @Override
    public void setNotes( String notes )
    {
        // Notes do not affect rendering, so only BindingKeys.notes is fired.
        if (!StringUtils.areEqual(mNotes, notes))
        {
            mNotes = notes;
            notifyPropertyChanged(BindingKeys.notes);
        }
    }

    /**
     * Checks the element's polyline with {@link GeometryUtils#isClosedPolyline}.
     *
     * @return              {@code true} if the geometry is a closed polyline
     */
    public boolean hasPolyline()
    {
        return GeometryUtils.isClosedPolyline(mPolyline);
    }

    /**
     * Applies a given symbol to the underlying graphic.
     *
     * @param symbol graphic symbol
     */
    private void applySymbol( Symbol symbol )
    {
        // mGraphic must be non-null here. Both fields are updated before BindingKeys.symbol fires, so
        // listeners read the new symbol.
        mSymbol = symbol;
        mGraphic.setSymbol( symbol );
        notifyPropertyChanged( BindingKeys.symbol );
    }

    /**
     * Creates a symbol with which a polygon or polyline can be rendered. The color of the graphic must be known before
     * calling this method.
     *
     * @return              symbol for polygon or polyline
     */
    private Symbol buildSymbol() {

        final Symbol symbol;
        if ( mArrowEnabled ) {
            // The factory returns null when it has no context, an empty template or a parse
            // failure. That null is applied as the symbol.
            symbol = ArrowSymbolFactory.createArrowSymbol( mColor );
        } else {
            Context context = AppContext.getApplicationContext();

            // The outline width of 2.0 equals MarkupDefaults.DEFAULT_LINE_WIDTH.
            SimpleLineSymbol lineSymbol = new SimpleLineSymbol(
                SimpleLineSymbol.Style.SOLID, mColor.getOutlineColor( context ),
                2.0F );

            if ( mFilled ) {
                int fillColor = mColor.getFillColor( context );
                int r = Color.red( fillColor );
                int g = Color.green( fillColor );
                int b = Color.blue( fillColor );
                // The resource's own alpha is replaced by 64 of 255, about 25% opacity. For
                // example, an opaque fill becomes the same RGB at quarter strength.
                int fillColorWithOpacity = Color.argb( 64, r, g, b );

                // The line symbol becomes the polygon outline, so the outline stays fully opaque.
                symbol = new SimpleFillSymbol(
                    SimpleFillSymbol.Style.SOLID, fillColorWithOpacity,
                    lineSymbol );
            } else {
                symbol = lineSymbol;
            }
        }

        return symbol;
    }
}
