// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

/** A collection; as a Query it returns all of the collection's documents. */
class CollectionReference internal constructor(
    firestore: FirebaseFirestore,
    path: List<String>
) : Query(firestore, path, emptyList(), emptyList(), null) {

    val id: String
        get() = collectionPath.last()

    /** A document of this collection; [id] may itself be a longer relative path. */
    fun document(id: String): DocumentReference {
        val segments = LocalStore.splitPath(id)
        require(segments.size % 2 == 1) { "Not a document path: '$id'" }
        return DocumentReference(firestore, collectionPath + segments)
    }
}
