// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

import java.util.Collections

/** The result of a query. Its document changes are all ADDED, at their position in the result. */
class QuerySnapshot internal constructor(
    docs: List<QueryDocumentSnapshot>
) : Iterable<QueryDocumentSnapshot> {

    val documents: List<QueryDocumentSnapshot> = Collections.unmodifiableList(ArrayList(docs))

    private val changes: List<DocumentChange> = Collections.unmodifiableList(
        documents.mapIndexed { index, doc ->
            DocumentChange(doc, DocumentChange.Type.ADDED, -1, index)
        }
    )

    val isEmpty: Boolean
        get() = documents.isEmpty()

    fun getDocumentChanges(): List<DocumentChange> = changes

    /** Metadata-only changes never happen locally, so the setting makes no difference. */
    fun getDocumentChanges(metadataChanges: MetadataChanges): List<DocumentChange> = changes

    fun size(): Int = documents.size

    override fun iterator(): Iterator<QueryDocumentSnapshot> = documents.iterator()
}
