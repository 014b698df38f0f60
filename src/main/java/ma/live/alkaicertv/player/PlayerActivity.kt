package ma.live.alkaicertv.player

import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.VideoView

import ma.live.alkaicertv.R
import ma.live.alkaicertv.admob.AdmobAds
import ma.live.alkaicertv.utils.RtlActivity

/**
 * Plays the intent's stream with Android's own VideoView, sending extra "uag1" as the
 * User-Agent. Each non-empty "sv_nameN" gets a button that switches to "serverN" with "uagN".
 * The interstitial ad loads when the player opens and shows when it is left.
 */
class PlayerActivity : RtlActivity() {

    private lateinit var video: VideoView
    private lateinit var ads: AdmobAds

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        ads = AdmobAds(this)
        ads.loadAds()
        video = findViewById(R.id.video)
        video.setMediaController(MediaController(this))
        video.setOnPreparedListener { it.start() }

        val servers = findViewById<LinearLayout>(R.id.servers)
        for (n in 1..5) {
            val name = intent.getStringExtra("sv_name$n")
            if (name.isNullOrEmpty()) continue
            val button = Button(this)
            button.text = name
            button.setOnClickListener {
                play(intent.getStringExtra("server$n"), intent.getStringExtra("uag$n"))
            }
            servers.addView(button)
        }
        play(intent.dataString ?: intent.getStringExtra("dlna"), intent.getStringExtra("uag1"))
    }

    private fun play(url: String?, userAgent: String?) {
        if (url.isNullOrEmpty()) return
        val headers = if (userAgent.isNullOrEmpty()) emptyMap() else mapOf("User-Agent" to userAgent)
        video.setVideoURI(Uri.parse(url), headers)
    }

    override fun onBackPressed() {
        ads.show()
        super.onBackPressed()
    }
}
