// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

/**
 * One entry of QuerySnapshot.getDocumentChanges(). The local store never changes after loading,
 * so every change it produces is ADDED with oldIndex -1.
 */
class DocumentChange internal constructor(
    val document: QueryDocumentSnapshot,
    val type: Type,
    val oldIndex: Int,
    val newIndex: Int
) {
    enum class Type {
        ADDED,
        MODIFIED,
        REMOVED
    }
}
