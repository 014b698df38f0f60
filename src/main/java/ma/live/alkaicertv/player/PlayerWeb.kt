package ma.live.alkaicertv.player

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import ma.live.alkaicertv.R
import ma.live.alkaicertv.utils.RtlActivity

/**
 * Web player: opens the page in extra "lnk" in a WebView with JavaScript on.
 */
class PlayerWeb : RtlActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        val web = findViewById<WebView>(R.id.web)
        web.settings.javaScriptEnabled = true
        web.webViewClient = WebViewClient()
        web.loadUrl(intent.getStringExtra("lnk") ?: return)
    }
}
