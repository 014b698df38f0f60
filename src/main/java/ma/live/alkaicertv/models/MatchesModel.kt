/*
 * Holds one match record as nullable strings, with equality and copy generated over all twenty-one
 * properties.
 */
package ma.live.alkaicertv.models

/**
 * Each default is null, so a no-argument construction is possible and any field may be absent.
 */
data class MatchesModel(
    val team_name1:String? = null,
    val team_name2:String? = null,
    val team_logo1:String? = null,
    val team_logo2:String? = null,
    val startTime:String? = null,
    val endTime:String? = null,
    val server1:String? = null,
    val server2:String? = null,
    val server3:String? = null,
    val server4:String? = null,
    val server5:String? = null,
    val uag1:String? = null,
    val uag2:String? = null,
    val uag3:String? = null,
    val uag4:String? = null,
    val uag5:String? = null,
    val sv_name1:String? = null,
    val sv_name2:String? = null,
    val sv_name3:String? = null,
    val sv_name4:String? = null,
    val sv_name5:String? = null,



    )
