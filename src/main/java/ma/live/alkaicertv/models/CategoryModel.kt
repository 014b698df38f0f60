/*
 * Holds one category record; each field defaults to null, so a no-argument constructor exists.
 */
package ma.live.alkaicertv.models

data class CategoryModel(
    val name: String? = null,
    val logo: String? = null ,
    val cid: String? = null ,
    val key: String? = null
)
