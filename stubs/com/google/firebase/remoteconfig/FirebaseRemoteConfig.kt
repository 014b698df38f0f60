// Stand-in for the Firebase Remote Config SDK: a small local replacement written for this
// project, not the vendor's code. Values come from a local properties file instead of a server.

package com.google.firebase.remoteconfig

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Properties

/**
 * Reads values from the java.util.Properties file (UTF-8) named by the system property
 * "remoteconfig.file". The file is read when the shared instance is created; reset() drops the
 * instance so the next getInstance() reads it again.
 */
class FirebaseRemoteConfig private constructor(private val values: Properties) {

    /** The value for [key], or "" when the key, the property or the file is missing. */
    fun getString(key: String): String = values.getProperty(key) ?: ""

    companion object {
        private var instance: FirebaseRemoteConfig? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseRemoteConfig {
            val current = instance
            if (current != null) return current
            val created = FirebaseRemoteConfig(load(System.getProperty("remoteconfig.file")))
            instance = created
            return created
        }

        /** Drops the shared instance; the next getInstance() re-reads the file. */
        @JvmStatic
        @Synchronized
        fun reset() {
            instance = null
        }

        private fun load(path: String?): Properties {
            val properties = Properties()
            if (path.isNullOrEmpty()) return properties
            val file = File(path)
            if (!file.isFile) return properties
            InputStreamReader(FileInputStream(file), Charsets.UTF_8).use { properties.load(it) }
            return properties
        }
    }
}
