// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

/** A document returned by a query; it always exists. */
class QueryDocumentSnapshot internal constructor(
    id: String,
    fields: Map<String, Any?>
) : DocumentSnapshot(id, fields)
