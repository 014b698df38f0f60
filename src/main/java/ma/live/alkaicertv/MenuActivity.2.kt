package ma.live.alkaicertv

// Pref Key
const val FIRST_START = "FirstStart"
/**
 * The doubled trailing letter makes these separate keys from FIRST_START, PREF and NIGHT_MODE.
 */
const val FIRST_STARTT = "FirstStartt"
const val PREF = "AppSettingsPrefs"
const val PREFF = "AppSettingsPrefss"
const val NIGHT_MODE = "NightMode"
const val NIGHT_MODEE = "NightModee"
