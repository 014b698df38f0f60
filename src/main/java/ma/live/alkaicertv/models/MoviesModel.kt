/*
 * Holds one movie entry as six nullable strings, each defaulting to null.
 */
package ma.live.alkaicertv.models

data class MoviesModel(
    val name: String? = null,
    val thumbnail: String? = null,
    val genre: String? = null,
    val cid: String? =null,
    val url: String? = null,
    val userAgent: String? = null
)
