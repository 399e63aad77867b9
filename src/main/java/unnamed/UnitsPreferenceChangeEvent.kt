/*
 * Immutable event value holding one UnitSetting, compared by that value.
 */
package unnamed

data class UnitsPreferenceChangeEvent(val units: UnitSetting)
