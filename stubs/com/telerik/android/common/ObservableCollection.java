// Stand-in for the chart library's ObservableCollection: a plain list.
package com.telerik.android.common;

import java.util.ArrayList;

public class ObservableCollection<E> extends ArrayList<E> {
}
