package unnamed

import com.esri.appframework.R
import com.esri.arcgisruntime.symbology.Symbol

/**
 * utility class for holding image and symbol information for a legend item
 */
class SymbolImageViewModel(val symbol: Symbol) : BaseViewModel(R.layout.eaf_symbol_image_view)
