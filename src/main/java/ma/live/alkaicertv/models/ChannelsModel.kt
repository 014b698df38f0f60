/*
 * Holds one channel record with up to five servers, each matched by its number to a uagN and
 * sv_nameN value. Every field defaults to null, which gives the no-argument constructor the
 * Firestore mapping needs.
 */
package ma.live.alkaicertv.models

data class ChannelsModel (
    val name: String? = null,
    val logo: String? = null ,
    val cat: String? = null ,
    val cid: String? = null ,
    val server1: String? = null ,
    val server2: String? = null ,
    val server3: String? = null ,
    val server4: String? = null ,
    val server5: String? = null ,
    val uag1: String?  = null,
    val uag2: String? = null,
    val uag3: String? = null,
    val uag4: String? = null,
    val uag5: String? = null,
    val sv_name1: String?  = null,
    val sv_name2: String? = null,
    val sv_name3: String? = null,
    val sv_name4: String? = null,
    val sv_name5: String? = null
)
