/*
 * Binding adapters that sync a SearchView's query text and focus with a SearchViewModel in both
 * directions. Plate colours, the magnifier icon, the cursor drawable and the search edit text
 * lookup are delegated to SearchViewStyler. Edits flow out through onQueryTextChange into
 * setQueryText, and the bound query flows back in through setQuery.
 */
package unnamed

import android.databinding.BindingAdapter
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.view.inputmethod.EditorInfo
import com.esri.appframework.common.SearchView

object SearchViewBindings {

    @BindingAdapter("bind:query")
    @JvmStatic
    fun setQuery(searchView: SearchView, text: String?) {
        // Skipping equal text stops the value the listener just pushed into the view model from
        // being written straight back into the view.
        if (!StringUtils.areEqual(searchView.query.toString(), text)) {
            searchView.setQuery(text, false)
        }
    }

    @BindingAdapter("bind:onQueryTextChanged")
    @JvmStatic
    fun setQueryTextListener(searchView: SearchView, searchViewModel: SearchViewModel) {
        searchView.setOnQueryTextListener(object : android.widget.SearchView.OnQueryTextListener {
            // Submit clears focus in both the view model and the view and hides the keyboard.
            // Returning true marks the query as handled, so SearchView skips its default submit
            // action.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchViewModel.setFocused(false)
                searchView.clearFocus()

                DeviceUtils.hideKeyboard(searchView)

                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchViewModel.setQueryText(newText)
                return true
            }
        })
    }

    @BindingAdapter("bind:searchPlateActiveColor", "bind:searchPlateInactiveColor")
    @JvmStatic
    fun setSearchPlateColors(searchView: SearchView, @ColorInt activeColor: Int, @ColorInt inactiveColor: Int) {
        SearchViewStyler.setPlateColors(searchView, activeColor, inactiveColor)
    }

    @BindingAdapter("bind:hideMagnifier")
    @JvmStatic
    fun setMagnifierHidden(searchView: SearchView, hidden: Boolean) {
        // false does nothing, so an icon hidden earlier is not restored.
        if (hidden) {
            SearchViewStyler.hideMagnifyIcon(searchView)
        }
    }

    @BindingAdapter("bind:textCursor")
    @JvmStatic
    fun setTextCursorDrawable(searchView: SearchView, @DrawableRes cursorDrawableRes: Int) {
        SearchViewStyler.setCursorDrawable(searchView, cursorDrawableRes)
    }

    @BindingAdapter("bind:compactSearch")
    @JvmStatic
    fun setCompactMode(searchView: SearchView, compact: Boolean) {
        var imeOptions = searchView.imeOptions
        // Non-compact sets IME_FLAG_NO_EXTRACT_UI and compact clears it. For example, options 0x3
        // become 0x10000003 when not compact.
        if (!compact && imeOptions and EditorInfo.IME_FLAG_NO_EXTRACT_UI != EditorInfo.IME_FLAG_NO_EXTRACT_UI) {
            imeOptions = imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        } else if (compact && imeOptions and EditorInfo.IME_FLAG_NO_EXTRACT_UI == EditorInfo.IME_FLAG_NO_EXTRACT_UI) {
            imeOptions = imeOptions and EditorInfo.IME_FLAG_NO_EXTRACT_UI.inv()
        }
        searchView.imeOptions = imeOptions
    }

    @BindingAdapter("bind:onFocusChange")
    @JvmStatic
    fun setFocusChangeListener(searchView: SearchView, searchViewModel: SearchViewModel) {
        // If the styler finds no edit text, no focus listener is set and the view model never
        // hears of focus changes.
        SearchViewStyler.getSearchEditText(searchView)?.let {
            it.setOnFocusChangeListener { view, hasFocus ->
                searchViewModel.setFocused(hasFocus)
            }
        }
    }

    @BindingAdapter("bind:focus")
    @JvmStatic
    fun requestSearchFocus(searchView: SearchView, b: Boolean?) {
        // Only true requests focus; false and null leave focus as it is.
        if (b == true) {
            SearchViewStyler.getSearchEditText(searchView)?.let {
                it.requestFocus()
            }
        }
    }
}
