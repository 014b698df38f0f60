// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

/**
 * Entry point of the local store. The data is read once, from the JSON file named by the system
 * property "firestore.data", when the shared instance is first created; reset() drops the
 * instance so the next getInstance() reads the file again.
 */
class FirebaseFirestore private constructor(internal val root: StoredCollections) {

    /** A collection by path, e.g. "tvchannels" or "tvmatches/all/2026-12-17". */
    fun collection(path: String): CollectionReference {
        val segments = LocalStore.splitPath(path)
        require(segments.size % 2 == 1) { "Not a collection path: '$path'" }
        return CollectionReference(this, segments)
    }

    companion object {
        private var instance: FirebaseFirestore? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): FirebaseFirestore {
            val current = instance
            if (current != null) return current
            val created = FirebaseFirestore(LocalStore.load(System.getProperty("firestore.data")))
            instance = created
            return created
        }

        /** Drops the shared instance; the next getInstance() re-reads the data file. */
        @JvmStatic
        @Synchronized
        fun reset() {
            instance = null
        }
    }
}
