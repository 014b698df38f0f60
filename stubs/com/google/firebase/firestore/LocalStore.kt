// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/** Collection name -> (document id -> document), in file order. */
internal typealias StoredCollections = Map<String, Map<String, StoredDocument>>

/**
 * One document read from the JSON file. A document object whose only key is "__collections" is a
 * placeholder that just holds subcollections: like a Firestore parent path with no document, it
 * is not returned by queries on its own collection.
 */
internal class StoredDocument(
    val fields: Map<String, Any?>,
    val collections: StoredCollections,
    val exists: Boolean
)

/** Marks a field that is absent, as opposed to present with a null value. */
internal object MissingField

/** Loading, path and value helpers shared by the classes of this package. */
internal object LocalStore {
    private const val COLLECTIONS_KEY = "__collections"

    /** Reads the store file; an unset path or a missing file gives an empty store. */
    fun load(path: String?): StoredCollections {
        if (path.isNullOrEmpty()) return emptyMap()
        val file = File(path)
        if (!file.isFile) return emptyMap()
        val root = try {
            JSONObject(file.readText(Charsets.UTF_8))
        } catch (e: Exception) {
            throw IllegalStateException("Cannot read Firestore data file $path: ${e.message}", e)
        }
        return readCollections(root, "")
    }

    private fun readCollections(json: JSONObject, parent: String): StoredCollections {
        val result = LinkedHashMap<String, Map<String, StoredDocument>>()
        for (name in json.keys()) {
            val docs = json.optJSONObject(name)
                ?: throw IllegalStateException("Collection $parent$name is not a JSON object")
            val collection = LinkedHashMap<String, StoredDocument>()
            for (docId in docs.keys()) {
                val doc = docs.optJSONObject(docId)
                    ?: throw IllegalStateException(
                        "Document $parent$name/$docId is not a JSON object"
                    )
                collection[docId] = readDocument(doc, "$parent$name/$docId/")
            }
            result[name] = collection
        }
        return result
    }

    private fun readDocument(json: JSONObject, path: String): StoredDocument {
        val fields = LinkedHashMap<String, Any?>()
        var collections: StoredCollections = emptyMap()
        var hasSubcollections = false
        for (key in json.keys()) {
            if (key == COLLECTIONS_KEY) {
                val sub = json.optJSONObject(key)
                    ?: throw IllegalStateException("$path$COLLECTIONS_KEY is not a JSON object")
                collections = readCollections(sub, path)
                hasSubcollections = true
            } else {
                fields[key] = fromJson(json.get(key))
            }
        }
        val exists = fields.isNotEmpty() || !hasSubcollections
        return StoredDocument(fields, collections, exists)
    }

    /** JSON values become Kotlin values: integers as Long, other numbers as Double. */
    private fun fromJson(value: Any?): Any? = when {
        value == null || value === JSONObject.NULL -> null
        value is JSONObject -> {
            val map = LinkedHashMap<String, Any?>()
            for (key in value.keys()) {
                map[key] = fromJson(value.get(key))
            }
            map
        }
        value is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
        value is Int || value is Long || value is Short || value is Byte ->
            (value as Number).toLong()
        value is Number -> value.toDouble()
        else -> value
    }

    /** Splits a slash-separated path, rejecting empty ones. */
    fun splitPath(path: String): List<String> {
        val segments = path.split('/').filter { it.isNotEmpty() }
        require(segments.isNotEmpty()) { "Invalid path: '$path'" }
        return segments
    }

    /** Documents of the collection at [path] (collection/doc/collection...), empty if absent. */
    fun collection(root: StoredCollections, path: List<String>): Map<String, StoredDocument> {
        var collections = root
        var i = 0
        while (true) {
            val docs = collections[path[i]] ?: return emptyMap()
            if (i == path.size - 1) return docs
            val doc = docs[path[i + 1]] ?: return emptyMap()
            collections = doc.collections
            i += 2
        }
    }

    /** The value at [field] (a key, or a dotted path into nested maps), or MissingField. */
    fun lookup(fields: Map<String, Any?>, field: String): Any? {
        if (fields.containsKey(field)) return fields[field]
        if (!field.contains('.')) return MissingField
        var current: Any? = fields
        for (part in field.split('.')) {
            val map = current as? Map<*, *> ?: return MissingField
            if (!map.containsKey(part)) return MissingField
            current = map[part]
        }
        return current
    }

    fun valuesEqual(a: Any?, b: Any?): Boolean =
        if (a is Number && b is Number) compareNumbers(a, b) == 0 else a == b

    /**
     * Orders values the way Firestore does across types (null, booleans, numbers, strings,
     * lists, maps), numbers numerically and strings as strings.
     */
    fun compareFieldValues(a: Any?, b: Any?): Int {
        val rankA = typeRank(a)
        val rankB = typeRank(b)
        if (rankA != rankB) return rankA.compareTo(rankB)
        return when {
            a is Boolean && b is Boolean -> a.compareTo(b)
            a is Number && b is Number -> compareNumbers(a, b)
            a is String && b is String -> a.compareTo(b)
            else -> 0
        }
    }

    private fun typeRank(value: Any?): Int = when (value) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is String -> 3
        is List<*> -> 4
        is Map<*, *> -> 5
        else -> 6
    }

    private fun isIntegral(n: Number): Boolean = n is Long || n is Int || n is Short || n is Byte

    private fun compareNumbers(a: Number, b: Number): Int =
        if (isIntegral(a) && isIntegral(b)) {
            a.toLong().compareTo(b.toLong())
        } else {
            a.toDouble().compareTo(b.toDouble())
        }
}
