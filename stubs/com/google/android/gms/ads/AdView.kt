// Stand-in for the Google Mobile Ads SDK: a small local replacement written for this project,
// not the vendor's code. It loads and shows no real ad.

package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

/** An empty banner view; loadAd reports a successful load on the main looper. */
class AdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /** Posts onAdLoaded; the listener is read when the event runs, not when loadAd is called. */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            adListener?.onAdLoaded()
        }
    }
}
