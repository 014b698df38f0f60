// Stand-in for the Google Mobile Ads SDK: a small local replacement written for this project,
// not the vendor's code. It loads and shows no real ad.

package com.google.android.gms.ads

/** A banner size in dp. */
class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
