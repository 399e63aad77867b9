// Stand-in for the chart library's LegendInfoProvider.
package com.telerik.widget.primitives.legend;

import com.telerik.android.common.ObservableCollection;

public interface LegendInfoProvider {
    ObservableCollection<LegendItem> getLegendInfos();
}
