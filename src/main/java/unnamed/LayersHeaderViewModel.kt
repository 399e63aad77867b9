/*
 * Header row for a section; the divider flag is left out of equality and hashing, so headers with
 * the same heading are equal whatever their divider.
 */
package unnamed

import com.esri.appframework.R

class LayersHeaderViewModel(val heading: String, val divider: Boolean = false) : BaseViewModel(R.layout.eaf_layers_header_view_model) {

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (javaClass != other?.javaClass) {
            false
        } else {
            val other = other as LayersHeaderViewModel

            // Only compare the heading
            heading == other.heading
        }
    }

    override fun hashCode(): Int {
        return heading.hashCode()
    }
}
