// Stand-in for the Firebase Firestore SDK: a small local replacement written for this project,
// not the vendor's code. It serves documents from a JSON file instead of a server.

package com.google.firebase.firestore

import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Collections

/** A document's id and fields; [fields] is null when the document does not exist. */
open class DocumentSnapshot internal constructor(
    val id: String,
    private val fields: Map<String, Any?>?
) {

    /** The document's fields (without subcollections), or null if it does not exist. */
    val data: Map<String, Any?>?
        get() = fields?.let { Collections.unmodifiableMap(LinkedHashMap(it)) }

    fun exists(): Boolean = fields != null

    /** The value of [field] (a key or a dotted path into nested maps), or null if absent. */
    operator fun get(field: String): Any? {
        val values = fields ?: return null
        val value = LocalStore.lookup(values, field)
        return if (value === MissingField) null else value
    }

    /** The value of [field] if it is a string, null if absent; throws for other types. */
    fun getString(field: String): String? {
        val value = get(field) ?: return null
        return value as? String
            ?: throw RuntimeException("Field '$field' is not a java.lang.String")
    }

    /**
     * Builds a [valueType] through its no-argument constructor, then sets every declared field
     * (including private and final ones, such as Kotlin val backing fields) whose name is a key
     * of the document. Returns null when the document does not exist.
     */
    fun <T> toObject(valueType: Class<T>): T? {
        val values = fields ?: return null
        val instance = try {
            val noArg = valueType.getDeclaredConstructor()
            noArg.isAccessible = true
            noArg.newInstance()
        } catch (e: NoSuchMethodException) {
            throw RuntimeException(
                "Class ${valueType.name} does not define a no-argument constructor", e
            )
        }
        val assigned = HashSet<String>()
        var type: Class<*>? = valueType
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic) continue
                if (!values.containsKey(field.name) || !assigned.add(field.name)) continue
                setField(instance, field, values[field.name])
            }
            type = type.superclass
        }
        return instance
    }

    private fun setField(target: Any?, field: Field, value: Any?) {
        field.isAccessible = true
        if (value == null) {
            if (!field.type.isPrimitive) field.set(target, null)
            return
        }
        field.set(target, convert(value, field))
    }

    private fun convert(value: Any, field: Field): Any {
        val type = field.type
        val converted: Any? = when (type) {
            String::class.java -> when (value) {
                is String, is Number, is Boolean -> value.toString()
                else -> null
            }
            Int::class.javaPrimitiveType, Int::class.javaObjectType ->
                (value as? Number)?.toInt()
            Long::class.javaPrimitiveType, Long::class.javaObjectType ->
                (value as? Number)?.toLong()
            Double::class.javaPrimitiveType, Double::class.javaObjectType ->
                (value as? Number)?.toDouble()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType ->
                value as? Boolean
            else ->
                if (type.isInstance(value)) value else null
        }
        return converted ?: throw RuntimeException(
            "Could not convert value of type ${value.javaClass.name} to ${type.name} " +
                "for field '${field.name}' of document $id"
        )
    }
}
