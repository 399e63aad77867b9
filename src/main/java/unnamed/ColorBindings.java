package unnamed;

import android.databinding.BindingAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binding adapters for colours, heights and animated visibility of plain views.
 */
public class ColorBindings {

    /**
     * Fades the view in or out over the given time; the visibility is set at the end of a fade-out.
     */
    @BindingAdapter( { "bind:animatedVisibility", "bind:animationDuration" } )
    public static void setAnimatedVisibility( final View view, final int visibility, int durationMillis ) {
        view.animate().cancel();
        if ( visibility == View.VISIBLE ) {
            if ( view.getVisibility() != View.VISIBLE ) {
                view.setAlpha( 0f );
                view.setVisibility( View.VISIBLE );
            }
            view.animate().alpha( 1f ).setDuration( durationMillis ).withEndAction( null );
        } else {
            view.animate().alpha( 0f ).setDuration( durationMillis ).withEndAction( new Runnable() {
                @Override
                public void run() {
                    view.setVisibility( visibility );
                }
            } );
        }
    }

    /**
     * A null colour leaves the background unchanged.
     */
    @BindingAdapter( "bind:backgroundColor" )
    public static void setBackgroundColor( View view, Integer color ) {
        if ( color != null ) {
            view.setBackgroundColor( color );
        }
    }

    @BindingAdapter( "bind:layoutHeight" )
    public static void setHeight( View view, float height ) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if ( params != null ) {
            params.height = Math.round( height );
            view.setLayoutParams( params );
        }
    }

    /**
     * Colours the page indicator's dot of the current page; null leaves it unchanged.
     */
    @BindingAdapter( "bind:indicatorColor" )
    public static void setIndicatorColor( CirclePageIndicator indicator, Integer color ) {
        if ( color != null ) {
            indicator.setFillColor( color );
        }
    }
}
