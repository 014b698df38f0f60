// Stand-in for the Google Mobile Ads SDK: a small local replacement written for this project,
// not the vendor's code. It loads and shows no real ad.

package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

/** A full-screen ad that loads on the main looper and counts how often it was shown. */
class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    var isLoaded: Boolean = false
        private set

    /** How many times show() displayed a loaded ad. */
    var shownCount: Int = 0
        private set

    /** Posts to the main looper: marks the ad loaded, then calls onAdLoaded. */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            isLoaded = true
            adListener?.onAdLoaded()
        }
    }

    /** Shows a loaded ad (counted in shownCount), which uses it up; otherwise does nothing. */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        shownCount++
    }
}
