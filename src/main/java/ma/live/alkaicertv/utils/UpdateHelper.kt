/*
 * Tells a listener when Remote Config announces an app version other than the installed one. Set
 * the listener with onUpdateCheck, which returns the helper so it can follow with(), then call
 * check(). check() reads the values synchronously and calls back at most once per call.
 */
package ma.live.alkaicertv.utils

import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Compares the version that Remote Config announces with this app's versionName. Keys:
 * "is_update" ("true" when an update is required), "version" and "update_url".
 */
class UpdateHelper(private val context: Context) {

    interface onUpdateCheckListener {
        fun onUpdateCheckListener(urlApp: String?)
    }

    private var listener: onUpdateCheckListener? = null

    fun onUpdateCheck(listener: onUpdateCheckListener): UpdateHelper {
        this.listener = listener
        return this
    }

    fun check() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Only the exact string "true" enables the check; "True" or an unset key returns at once.
        if (remoteConfig.getString(KEY_UPDATE_ENABLE) != "true") return
        val newVersion = remoteConfig.getString(KEY_UPDATE_VERSION)
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // Any difference counts, not just a newer version: an announced "1.0" against an installed
        // "2.0" still calls back.
        if (newVersion != appVersion) {
            // With no listener set, the comparison still runs but nobody is told.
            listener?.onUpdateCheckListener(remoteConfig.getString(KEY_UPDATE_URL))
        }
    }

    companion object {
        const val KEY_UPDATE_ENABLE = "is_update"
        const val KEY_UPDATE_VERSION = "version"
        const val KEY_UPDATE_URL = "update_url"

        fun with(context: Context): UpdateHelper = UpdateHelper(context)
    }
}
