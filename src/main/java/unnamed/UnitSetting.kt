package unnamed

/**
 * The unit preference; [value] is the stored text (the eaf_setting_unit_type_value_* strings).
 */
enum class UnitSetting(val value: String) {
    IMPERIAL("imperial"),
    METRIC("metric");

    val isImperial: Boolean
        get() = this == IMPERIAL

    companion object {
        /**
         * Throws NoSuchElementException for a text that is no unit setting's value.
         */
        @JvmStatic
        fun fromValue(value: String): UnitSetting = values().first { it.value == value }
    }
}
