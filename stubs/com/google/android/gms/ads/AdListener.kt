// Stand-in for the Google Mobile Ads SDK: a small local replacement written for this project,
// not the vendor's code. It loads and shows no real ad.

package com.google.android.gms.ads

/** Ad lifecycle callbacks; every one defaults to doing nothing. */
abstract class AdListener {
    open fun onAdLoaded() {
    }

    open fun onAdClosed() {
    }

    open fun onAdFailedToLoad(code: Int) {
    }
}
