// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

/** Receives query results; exactly one of value and error is non-null. */
fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}
