// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

class DocumentReference internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: List<String>
) {
    val id: String
        get() = path.last()

    /** A subcollection of this document; [name] may itself be a longer relative path. */
    fun collection(name: String): CollectionReference {
        val segments = LocalStore.splitPath(name)
        require(segments.size % 2 == 1) { "Not a collection path: '$name'" }
        return CollectionReference(firestore, path + segments)
    }
}
