// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * An immutable query over one collection: every builder call returns a new Query. Results are
 * ordered by document id unless orderBy is used; orderBy fields sort ascending, ties by id.
 */
open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val collectionPath: List<String>,
    private val filters: List<Pair<String, Any?>>,
    private val orderFields: List<String>,
    private val maxResults: Long?
) {

    /** Sorts ascending by [field]; documents without the field are left out. */
    fun orderBy(field: String): Query =
        Query(firestore, collectionPath, filters, orderFields + field, maxResults)

    fun limit(n: Long): Query {
        require(n > 0) { "Invalid Query. Query limit ($n) is invalid. Limit must be positive." }
        return Query(firestore, collectionPath, filters, orderFields, n)
    }

    /**
     * Keeps documents whose [field] equals [value]. Types must match, so the string "true" does
     * not match a boolean true; numbers compare by value.
     */
    fun whereEqualTo(field: String, value: Any?): Query =
        Query(firestore, collectionPath, filters + Pair(field, value), orderFields, maxResults)

    fun startAfter(snapshot: DocumentSnapshot): Query =
        throw UnsupportedOperationException("not used")

    fun endBefore(snapshot: DocumentSnapshot): Query =
        throw UnsupportedOperationException("not used")

    fun get(): Task<QuerySnapshot> = Tasks.forResult(execute())

    /** Every source reads the same local data. */
    fun get(source: Source): Task<QuerySnapshot> = get()

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        addSnapshotListener(MetadataChanges.EXCLUDE, listener)

    /**
     * Posts one snapshot (all changes ADDED) to the main looper. The data never changes, so no
     * further events follow.
     */
    fun addSnapshotListener(
        metadataChanges: MetadataChanges,
        listener: EventListener<QuerySnapshot>
    ): ListenerRegistration {
        val snapshot = execute()
        val delivery = PendingDelivery(Handler(Looper.getMainLooper())) {
            listener.onEvent(snapshot, null)
        }
        delivery.post()
        return delivery
    }

    internal fun execute(): QuerySnapshot {
        var docs = LocalStore.collection(firestore.root, collectionPath)
            .entries
            .filter { it.value.exists }
            .sortedBy { it.key }
        for ((field, value) in filters) {
            docs = docs.filter { entry ->
                val actual = LocalStore.lookup(entry.value.fields, field)
                actual !== MissingField && LocalStore.valuesEqual(actual, value)
            }
        }
        if (orderFields.isNotEmpty()) {
            docs = docs.filter { entry ->
                orderFields.all { LocalStore.lookup(entry.value.fields, it) !== MissingField }
            }
            docs = docs.sortedWith(Comparator { a, b ->
                var result = 0
                for (field in orderFields) {
                    result = LocalStore.compareFieldValues(
                        LocalStore.lookup(a.value.fields, field),
                        LocalStore.lookup(b.value.fields, field)
                    )
                    if (result != 0) break
                }
                if (result != 0) result else a.key.compareTo(b.key)
            })
        }
        val limit = maxResults
        if (limit != null && docs.size > limit) {
            docs = docs.take(limit.toInt())
        }
        return QuerySnapshot(docs.map { QueryDocumentSnapshot(it.key, it.value.fields) })
    }

    /** One posted event; remove() stops it if it has not run yet. */
    private class PendingDelivery(
        private val handler: Handler,
        private val deliver: () -> Unit
    ) : ListenerRegistration, Runnable {
        @Volatile
        private var removed = false

        fun post() {
            handler.post(this)
        }

        override fun run() {
            if (!removed) deliver()
        }

        override fun remove() {
            removed = true
            handler.removeCallbacks(this)
        }
    }
}
