/*
 * Sets a grid's column count and makes heading rows span the whole row, deciding for each position
 * from the view model the adapter holds.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerBindings {
    @BindingAdapter( "bind:recyclerViewGridColumnCount" )
    public static void setGridColumnCount( final RecyclerView recyclerView, final int columnCount ) {
        // The RecyclerView must already have a GridLayoutManager, otherwise the cast fails.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanCount( columnCount );
        gridLayoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize( int position ) {
                // The adapter is read at lookup time, so swapping adapters later still works; with
                // 3 columns, a heading spans 3 and every other item spans 1.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if ( adapter instanceof ViewModelAdapter ) {
                    Object viewModel = ( (ViewModelAdapter) adapter ).getViewModel( position );
                    if ( viewModel instanceof BrowseHeadingViewModel ) {
                        return columnCount;
                    }
                }
                return 1;
            }
        } );
        recyclerView.setLayoutManager( gridLayoutManager );
    }
}
